package stageowner;

/**
 * The stage a splash stage listener hears about: the one that started, finished or failed.
 */
public interface StageOwner {
}
