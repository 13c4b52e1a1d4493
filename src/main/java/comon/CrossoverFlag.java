package comon;

/**
 * Speaker types (the codes of ManageUtil.GetOutputName) grouped by the crossover preset that
 * ManageUtil.SetCrossover gives them.
 */
public class CrossoverFlag {
    public static int[] HighFreq = {1, 7, 13, 16, 19};          //高音
    public static int[] MidFreq = {2, 8};                       //中音
    public static int[] LowFreq = {3, 9, 14, 17, 20};           //低音
    public static int[] MidHighFreq = {4, 10};                  //中高音
    public static int[] MidLowFreq = {5, 11};                   //中低音
    public static int[] SupperLowFreq = {22, 23, 24};           //超低音
    public static int[] AllFreq = {};
    public static int[] SurroundFreq = {25, 26};                //环绕
    public static int[] SkyFreq = {27, 28};                     //天空
    public static int[] MidMidHFreq = {21};                     //中置中高音
    public static int[] MidMidMFreq = {};
    public static int[] FAllFreq = {6, 12};                     //前全频
    public static int[] RAllFreq = {15, 18};                    //后全频
}
