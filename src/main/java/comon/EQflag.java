package comon;

/**
 * FREQ241: the 241 frequencies from 20 Hz to 20 kHz, log-spaced, rising.
 * EQ_BW: the Q of a band N = i * 0.01 + 0.05 octaves wide, Q = sqrt(2^N) / (2^N - 1), falling.
 */
public class EQflag {

    public static float[] FREQ241 = new float[241];
    public static float[] EQ_BW = new float[292];

    static {
        for (int i = 0; i < FREQ241.length; i++) {
            FREQ241[i] = (float) (20 * Math.pow(1000, i / 240.0));
        }
        for (int i = 0; i < EQ_BW.length; i++) {
            double n = Math.pow(2, i * 0.01 + 0.05);
            EQ_BW[i] = (float) (Math.sqrt(n) / (n - 1));
        }
    }
}
