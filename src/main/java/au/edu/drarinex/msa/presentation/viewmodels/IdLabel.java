/*
 * Pairs an integer code with a display label; the constructor sets both, and neither has a setter.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

public class IdLabel {
    private int code;
    private String label;

    public IdLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
