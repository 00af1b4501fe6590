/*
 * A view's size and margins in design units, as ViewSizer reads them. Zero leaves a value as the
 * layout gives it.
 */
package elteDor;

public class CornerRadii {
    public float width;
    public float height;
    public float topMargin;
    public float leftMargin;
    public float rightMargin;
    public float bottomMargin;

    public CornerRadii(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public CornerRadii(float width, float height, float topMargin, float leftMargin, float rightMargin, float bottomMargin) {
        this(width, height);
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }
}
