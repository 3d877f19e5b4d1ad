package com.belrenor.event;

/**
 * Posted when the gallery deletes the picture at a position of the results list.
 */
public class DeletePictureEvent {
    private final int position;

    public DeletePictureEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
