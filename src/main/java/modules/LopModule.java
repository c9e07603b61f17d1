package modules;

/** The key a legacy feature module is registered under; it has no members. */
public interface LopModule {
}
