package DataStructure;

/**
 * One peaking EQ band of an output: frequency in Hz, level 400..800 (600 = 0 dB), Q index,
 * shelf and type bytes.
 */
public class EQ_Data {
    public int freq;
    public int level;
    public int bw;
    public int shf_db;
    public int type;
}
