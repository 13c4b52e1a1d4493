package comon.bean;

/**
 * One song of a player folder: its name and its index in the box's whole list. Gson writes the
 * field names as the cache file's keys.
 */
public class file_info {
    public String file_name;
    public int current_music_Id;
}
