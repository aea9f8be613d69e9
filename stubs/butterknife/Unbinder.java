/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife;

/** Undoes one binding: nulls the bound fields and drops the listeners. */
public interface Unbinder {
    void unbind();
}
