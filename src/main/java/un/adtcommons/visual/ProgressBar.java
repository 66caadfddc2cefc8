package un.adtcommons.visual;

/**
 * A progress bar shown on a visual document.
 */
public interface ProgressBar {

    void displayProgressBar(String label);

    void hideProgressBar();

    /**
     * Releases all references and detaches itself from the visual document.
     */
    void clean();

    /**
     * The document is typed Object, so callers cast it to the class they use.
     */
    Object getVisualDocument();

    void setVisualDocument(Object vd);
}
