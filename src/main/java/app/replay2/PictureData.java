/*
 * Value type that pairs a Picture with a packed offset and builds equality, hashing and text from
 * both.
 */
package app.replay2;

import android.graphics.Picture;

import geometry.PackedOffset;

public final class PictureData {
    public final Picture picture;
    public final long offset;

    public PictureData(Picture picture, long offset) {
        this.picture = picture;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PictureData)) return false;
        PictureData pictureData = (PictureData) other;
        // picture must be non-null, or equals and hashCode throw NullPointerException.
        if (!picture.equals(pictureData.picture)) return false;
        // Offsets are compared through PackedOffset.isSame rather than with ==.
        return PackedOffset.isSame(offset, pictureData.offset);
    }

    @Override
    public int hashCode() {
        // For example, a picture hash of 2 and an offset of 5 give 31*2+5=67.
        int result = picture.hashCode();
        result = 31 * result;
        return result + Long.hashCode(offset);
    }

    @Override
    public String toString() {
        String formattedOffset = PackedOffset.toText(offset);
        return "PictureData(picture=" + picture + ", offset=" + formattedOffset + ')';
    }
}
