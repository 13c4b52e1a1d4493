package DataStructure;

/**
 * The box's player: song position and times, play state and mode, and the names it sends
 * (folder, document, current song) as raw character codes plus the decoded text.
 */
public class Music_Data {
    public int current_ID;
    public int all_ID;
    public int current_duration;
    public int total_duration;
    public int device_online;
    public int play_mode;
    public int play_state;
    public int fileId;
    public int current_list_ID;
    public int device_busyFlag;
    public int current_list;
    public int current_page_id;
    public int current_page_count;
    public int isHiRes;

    public int bt_foldername_length;
    public int bt_document_length;
    public int current_song_name_length;
    public int[] bt_foldername_buf = new int[256];
    public int[] bt_document_buf = new int[256];
    public int[] current_song_buf = new int[256];
    public String bt_foldername = "";
    public String bt_document = "";
    public String current_song_name = "";
}
