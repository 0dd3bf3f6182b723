package common.view.drag;

/**
 * Vertical range within which a {@link DragView} can be dragged.
 */
public class DragRange {
    int top = -1;
    int bottom = -1;

    /**
     * Top is raised to zero and bottom kept at least the given top, e.g. (-5, 3) gives [0,3].
     */
    public DragRange(int top, int bottom) {
        this.top = Math.max(0, top);
        this.bottom = Math.max(top, bottom); // bottom 不小于 top
    }

    @Override
    public String toString() {
        return "Drag Range :[" + top + "," + bottom + "]";
    }
}
