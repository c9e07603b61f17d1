package callbacks;

/** A stage view's callback; the result stage makes one with no members of its own. */
public interface OnStageCallback {
}
