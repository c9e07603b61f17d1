/*
 * Single-method callback through which a built FinalStage is passed on to be run.
 */
package stagehost;

import com.solvilix.biz.skeleton.splash.stage.FinalStage;

/**
 * The splash screen's stage runner: a stage built by its Builder is handed here to run.
 */
public interface StageHost {

    void run(FinalStage stage);
}
