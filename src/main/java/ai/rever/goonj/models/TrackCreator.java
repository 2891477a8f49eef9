/*
 * Exposes Track's Parcelable creator through a static accessor returning Track.CREATOR.
 */
package ai.rever.goonj.models;

import android.os.Parcelable;

public class TrackCreator {

    public static Parcelable.Creator<Track> getCreator(){
        return Track.CREATOR;
    }
}
