package com.android.launcher3;

/**
 * A view that a dragged item can be released over.
 */
public interface DropTarget {

    class DragObject {
        public Object dragInfo;
        public DragSource dragSource;
    }

    boolean acceptDrop(DragObject d);

    void onDrop(DragObject d);

    void onDragEnter(DragObject d);

    void onDragExit(DragObject d);
}
