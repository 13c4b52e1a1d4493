/*
 * Holds the device state as static fields shared across the program: received, outgoing, default,
 * bypass and temporary-link copies of the per-output data, system and player data, and a raw int
 * buffer. The Output_Data arrays start with null slots, and only running the constructor fills
 * them, so getInstance must be called before any element is read.
 */
package DataStructure;

import comon.ScalpInfo;

/**
 *
 * @details 这里所有的数据都用单例封装起来
 *
 */
public class Data {

    public static int[] DataBuf = new int[816];

    public static Output_Data[] receive_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static System_Data receive_sys = new System_Data();
    public static Music_Data receive_player = new Music_Data();
    public static Output_Data[] link_output_temp = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static Output_Data[] send_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static System_Data send_sys = new System_Data();
    public static Music_Data send_player = new Music_Data();
    public static Output_Data[] default_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];
    public static Output_Data[] bypass_ouput = new Output_Data[ScalpInfo.OUT_CH_MAX_USE];

    private static Data instance;

    public Data() {

        for (int i=0;i< ScalpInfo.OUT_CH_MAX_USE;i++){

            receive_ouput[i] = new Output_Data();
            send_ouput[i] = new Output_Data();
            default_ouput[i] = new Output_Data();
            bypass_ouput[i]  = new Output_Data();
            link_output_temp[i] = new Output_Data();

        }

    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The arrays are static,
     * so each further construction would replace every slot with fresh objects.
     */
    public static synchronized Data getInstance() {
        if (instance == null) {
            instance = new Data();
        }
        return instance;
    }


}
