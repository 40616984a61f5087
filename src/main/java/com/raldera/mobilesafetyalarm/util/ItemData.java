/*
 * Holds one MediaStore track's ids, title, artist, data string and album cover; only the title and
 * data string can be read back.
 */
package com.raldera.mobilesafetyalarm.util;

/**
 * One music track of the MediaStore list in Sound.
 */
public class ItemData {
    long thisMediaId, thisAlbumId;
    String thisTitle, thisArtist, thisdata, thisalbum_cover;

    /**
     * The album id comes after the artist here, not beside the media id as the fields are
     * declared.
     */
    public ItemData(long thisMediaId, String thisTitle, String thisArtist, long thisAlbumId, String thisdata, String thisalbum_cover) {
        this.thisMediaId = thisMediaId;
        this.thisTitle = thisTitle;
        this.thisArtist = thisArtist;
        this.thisAlbumId = thisAlbumId;
        this.thisdata = thisdata;
        this.thisalbum_cover = thisalbum_cover;
    }

    public String getThisTitle() {
        return thisTitle;
    }

    public String getThisdata() {
        return thisdata;
    }
}
