// Stand-in for the Actions ibluz Bluetooth SDK's BluzManagerData: the song records a speaker
// reports (a playing song with its length, an entry of its TF-card list), with the name and
// artist the mini screens show. Data holders only: the device's reports carry them through
// BluzManager.
package com.actions.ibluz.manager;

public final class BluzManagerData {

    private BluzManagerData() {
    }

    /** The song a device is playing, with its length in seconds. */
    public static class MusicEntry {
        public String name;
        public String artist;
        public int duration;

        public MusicEntry(String name, String artist, int duration) {
            this.name = name;
            this.artist = artist;
            this.duration = duration;
        }
    }

    /** One song of a device's play list (TF card). */
    public static class PListEntry {
        public String name;
        public String artist;

        public PListEntry(String name, String artist) {
            this.name = name;
            this.artist = artist;
        }
    }
}
