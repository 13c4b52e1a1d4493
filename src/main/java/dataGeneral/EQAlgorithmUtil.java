/*
 * Computes the dB magnitude curves for a high-pass and a low-pass filter setting, one value for
 * each of the 241 EQflag.FREQ241 frequencies. Each method reads its settings from ou and picks
 * per-section coefficients from the slope code and filter type. It then builds four cascaded
 * digital sections at a 96 kHz rate, evaluates each section on the unit circle and adds their dB
 * values at every point. The methods are static, allocate their own arrays on every call and share
 * only the constants. A high-pass cutoff of 20, a low-pass cutoff of 20000, or the HL_OFF level
 * returns an all-zero curve.
 */
package dataGeneral;

import DataStructure.Output_Data;

import comon.EQflag;

import static java.lang.Math.cos;
import static java.lang.Math.log10;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

public class EQAlgorithmUtil {

    /**
     * Slope codes 0 to 7 compared with h_level and l_level; Oct_6dB, being 0, is also used as the
     * index of the first section in the coefficient arrays.
     */
    private final static int Oct_6dB = 0;
    private final static int Oct_12dB = 1;
    private final static int Oct_18dB = 2;
    private final static int Oct_24dB = 3;
    private final static int Oct_30dB = 4;
    private final static int Oct_36dB = 5;
    private final static int Oct_42dB = 6;
    private final static int Oct_48dB = 7;

    /**
     * Sample rate used to turn each display frequency into radians per sample. The cutoff factor
     * 6.544985e-05 used below equals 2*pi/96000, so the two must change together.
     */
    private final static double FS = 96000;
    private final static double pi = 3.1415926;
    /**
     * Filter-type codes compared with h_filter and l_filter; a type matching none of them leaves
     * every Gain at zero.
     */
    private final static int L_R = 0;
    /**
     * Level code that forces an all-zero curve; it matches no case in the slope switches.
     */
    private final static int HL_OFF = 8;

    private final static int Bessel = 1;
    private final static int ButtWorth = 2;

    /**
     * Returns the high-pass response in dB, built from ou.h_freq, ou.h_filter and ou.h_level.
     * Gains are chosen per slope and type, turned into four cascaded sections, and each section's
     * dB gain is summed at every display frequency.
     */
    public static double[] UpdateHPF(Output_Data ou) {
        // Java zero-fills the array, so entries never assigned read as 0 dB.
        double[] curve = new double[241];
        // Per-section damping factors, index i being section i of the cascade; a zero entry marks
        // an unused section.
        double[] Gain = new double[4];

        // Each section is (b0 + b1 z^-1 + b2 z^-2) / (a0 + a1 z^-1 + a2 z^-2), and every
        // coefficient is divided by a0 before evaluation.
        double[] a0 = new double[4];
        double[] a1 = new double[4];
        double[] a2 = new double[4];
        double[] b0 = new double[4];
        double[] b1 = new double[4];
        double[] b2 = new double[4];
        double[] Q = new double[4];

        // freq may be divided by offset_freq below, while the off test at the end still reads the
        // original ou.h_freq.
        double freq = ou.h_freq;
        int h_filter = ou.h_filter;
        int h_level = ou.h_level;

        // Bessel slopes above 24dB use a different coefficient set
        if (h_filter == Bessel) {
            // After the swap a Bessel 30 dB request runs the Oct_42dB case (four Gains, the
            // default offset_freq, and a first-order first section), while 42 dB runs the Oct_30dB
            // case. Only the local h_level changes; the HL_OFF test reads ou.h_level.
            switch (h_level) {
                case Oct_30dB:
                    h_level = Oct_42dB;
                    break;
                case Oct_36dB:
                    h_level = Oct_48dB;
                    break;
                case Oct_42dB:
                    h_level = Oct_30dB;
                    break;
                case Oct_48dB:
                    h_level = Oct_36dB;
                    break;
            }
        }

        // Default divisor; the Bessel Oct_36dB and Oct_42dB cases divide by it without setting
        // their own, and non-Bessel types never divide freq.
        double offset_freq = 1.5554981442;
        // Oct_6dB, HL_OFF and unmatched codes hit no case and leave every Gain at zero.
        switch (h_level) {
            case Oct_12dB:
                if (h_filter == L_R) {
                    Gain[0] = 1.0;
                    Gain[1] = 0;
                    Gain[2] = 0;
                    Gain[3] = 0;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 0.70422535;
                    Gain[1] = 0;
                    Gain[2] = 0;
                    Gain[3] = 0;
                }
                // Bessel cases move the cutoff by dividing freq; for example 1000 Hz becomes 1000
                // / 1.2683 ≈ 788.5 Hz here.
                if (h_filter == Bessel) {
                    Gain[0] = 0.70422535;
                    Gain[1] = 0;
                    Gain[2] = 0;
                    Gain[3] = 0;
                    offset_freq = 1.2683112435;
                    freq = freq / offset_freq;
                }
                break;
            case Oct_18dB:
                if (h_filter == L_R) {
                    Gain[0] = 1.0;
                    Gain[1] = 0.70422535211;
                    Gain[2] = 0;
                    Gain[3] = 0;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 1;
                    Gain[1] = 0.5;
                    Gain[2] = 0;
                    Gain[3] = 0;
                }
                if (h_filter == Bessel) {
                    Gain[0] = 0.756;
                    Gain[1] = 0.72463768;
                    Gain[2] = 0;
                    Gain[3] = 0;
                    offset_freq = 1.2854981442;
                    freq = freq / offset_freq;
                }
                break;
            case Oct_24dB:
                if (h_filter == L_R) {
                    Gain[0] = 0.70422535211;
                    Gain[1] = 0.70422535211;
                    Gain[2] = 0;
                    Gain[3] = 0;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 0.92592593;
                    Gain[1] = 0.38167939;
                    Gain[2] = 0;
                    Gain[3] = 0;
                }
                if (h_filter == Bessel) {
                    Gain[0] = 0.96153846;
                    Gain[1] = 0.61728395;
                    Gain[2] = 0;
                    Gain[3] = 0;
                    offset_freq = 1.5006420029;
                    freq = freq / offset_freq;
                }
                break;
            case Oct_30dB:
                if (h_filter == L_R) {
                    Gain[0] = 1;
                    Gain[1] = 0.62;
                    Gain[2] = 0.62;
                    Gain[3] = 0;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 1;
                    Gain[1] = 0.8064616129;
                    Gain[2] = 0.3086417953;
                    Gain[3] = 0;
                }
                if (h_filter == Bessel) {
                    Gain[0] = 0.66560000;
                    Gain[1] = 0.8928571428;
                    Gain[2] = 0.54347826;
                    Gain[3] = 0;
                    offset_freq = 1.3854981442;
                    freq = freq / offset_freq;
                }
                break;
            case Oct_36dB:
                if (h_filter == L_R) {
                    Gain[0] = 1;
                    Gain[1] = 0.5;
                    Gain[2] = 0.5;
                    Gain[3] = 0;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 0.96153846;
                    Gain[1] = 0.70422535211;
                    Gain[2] = 0.2590673575;
                    Gain[3] = 0;
                }
                if (h_filter == Bessel) {
                    Gain[0] = 0.980392156;
                    Gain[1] = 0.819672131;
                    Gain[2] = 0.49019600;
                    Gain[3] = 0;
                    freq = freq / offset_freq;
                }
                break;
            case Oct_42dB:
                if (h_filter == L_R) {
                    Gain[0] = 1.0;
                    Gain[1] = 0.453134315;
                    Gain[2] = 0.92592592593;
                    Gain[3] = 0.453134315;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 1;
                    Gain[1] = 0.90909090909;
                    Gain[2] = 0.6250000;
                    Gain[3] = 0.2222222222;
                }
                if (h_filter == Bessel) {
                    Gain[0] = 0.5937;
                    Gain[1] = 0.943396226415;
                    Gain[2] = 0.757575757576;
                    Gain[3] = 0.4424778761;
                    freq = freq / offset_freq;
                }
                break;
            case Oct_48dB:
                if (h_filter == L_R) {
                    Gain[0] = 0.92592592593;
                    Gain[1] = 0.373134315;
                    Gain[2] = 0.92592592593;
                    Gain[3] = 0.373134315;
                }
                if (h_filter == ButtWorth) {
                    Gain[0] = 0.98039126;
                    Gain[1] = 0.83333333;
                    Gain[2] = 0.55555556;
                    Gain[3] = 0.19531250;
                }
                if (h_filter == Bessel) {
                    Gain[0] = 0.98039216;
                    Gain[1] = 0.89285714;
                    Gain[2] = 0.70422535;
                    Gain[3] = 0.40650406;
                    offset_freq = 1.679120141;
                    freq = freq / offset_freq;
                }
                break;
        }

        // wc is the cutoff in radians per sample at FS; a 1000 Hz cutoff gives wc ≈ 0.06545.
        double wc = 6.544985e-05 * freq;
        double COSwc = cos(wc);
        double SINwc = sin(wc);
        // Half-angle tangent, used only by the first-order section.
        double TANwc = tan(wc / 2);

        // second-order high-pass sections; a zero gain leaves the section as a pass-through
        for (int i = Oct_6dB; i < 4; i++) {
            Q[i] = Gain[i] * SINwc;
            if (Gain[i] == 0.0) {
                a0[i] = 1;
                a1[i] = 0;
                a2[i] = 0;
                b0[i] = 1;
                b1[i] = 0;
                b2[i] = 0;
            } else {
                a0[i] = 1 + Q[i];
                // a0 is 1 + Gain*sin(wc); the guard keeps the later divisions by a0 finite if that
                // sum is exactly zero.
                if (a0[i] == 0.0)
                    a0[i] = 1e-10;
                a1[i] = -2 * COSwc;
                a2[i] = 1 - Q[i];
                // The numerator equals (1 + cos wc)/2 times (1 - z^-1)², which is zero at DC. At
                // Nyquist (z = -1) it is 2(1 + cos wc), the same as the denominator a0 - a1 + a2,
                // so the gain there is 0 dB.
                b0[i] = (COSwc + 1) / 2;
                b1[i] = -(COSwc + 1);
                b2[i] = b0[i];
            }
        }

        // these slopes use a first-order section in place of the first biquad
        if ((h_level == Oct_18dB) || (h_level == Oct_30dB) || (h_level == Oct_42dB) || (h_level == Oct_6dB)) {
            // Odd slopes put a first-order section in slot 0, while the biquads with nonzero Gain
            // add the rest. For example Oct_18dB uses this section plus section 1, and Oct_42dB
            // uses it plus sections 1 to 3.
            a0[Oct_6dB] = 1 + Gain[Oct_6dB] * TANwc;
            if (a0[Oct_6dB] == 0.0)
                a0[Oct_6dB] = 1e-10;
            // With Gain g and t = tan(wc/2) the section is (1 - z^-1) / ((1 + g t) + (g t - 1)
            // z^-1). It is zero at DC, and at z = -1 both sides equal 2, giving 0 dB.
            a1[Oct_6dB] = (Gain[Oct_6dB] * TANwc - 1);
            a2[Oct_6dB] = 0;
            b0[Oct_6dB] = 1;
            b1[Oct_6dB] = -1;
            b2[Oct_6dB] = 0;
        }

        // magnitude response in dB at each display frequency
        for (int i = 0; i < 241; i++) {
            // Both polynomials are multiplied by e^{jω}, a factor that cancels in the ratio. So
            // for coefficients c0, c1, c2 the real part is c1 + (c0 + c2) cos ω and the imaginary
            // part is (c0 - c2) sin ω.
            double dh = 0;
            // Converts each FREQ241 entry from Hz to radians per sample at FS, on the same scale
            // as wc.
            double omiga = 2 * pi * EQflag.FREQ241[i] / FS;

            for (int j = 0; j < 4; j++) {
                // Dividing by a0 normalizes the section so its denominator starts with 1.
                double AA = a1[j] / a0[j];
                double BB = a2[j] / a0[j];
                double CC = b0[j] / a0[j];
                double DD = b1[j] / a0[j];
                double EE = b2[j] / a0[j];

                double xx1 = AA + cos(omiga) + BB * cos(omiga);
                double yy1 = sin(omiga) - BB * sin(omiga);

                double xx2 = DD + cos(omiga) * CC + EE * cos(omiga);
                double yy2 = sin(omiga) * CC - EE * sin(omiga);

                double xy12 = xx1 * xx1 + yy1 * yy1;
                double xy22 = xx2 * xx2 + yy2 * yy2;
                // The square root of the squared-magnitude ratio. A zero numerator, such as a
                // high-pass section at 0 Hz, makes log10 return negative infinity.
                double xy = sqrt(xy22 / xy12);
                // Cascaded sections multiply, so their dB values add; two sections at -3 dB each
                // give -6 dB.
                dh = dh + 20 * log10(xy);
            }
            // At a 20 Hz cutoff the entry is left at its zero-filled value.
            if (ou.h_freq != 20) {
                curve[i] = dh;
            }
        }
        // Reads the unswapped ou.h_level and the undivided ou.h_freq, so a 20 Hz cutoff or HL_OFF
        // returns all zeros for any filter type.
        if ((ou.h_freq == 20) || (ou.h_level == HL_OFF)) {
            for (int i = 0; i < 241; i++) {
                curve[i] = 0;
            }
        }
        return curve;
    }

    /**
     * Low-pass counterpart of UpdateHPF, driven by ou.l_freq, ou.l_filter and ou.l_level. The
     * Bessel type builds each section from analog prototype coefficients by the bilinear
     * transform, while the other types use damping Gains with low-pass numerators. Both paths then
     * share the same per-point dB summation.
     */
    public static double[] UpdateLPF(Output_Data ou) {
        double[] curve = new double[241];
        double[] a0 = new double[4];
        double[] a1 = new double[4];
        double[] a2 = new double[4];
        double[] b0 = new double[4];
        double[] b1 = new double[4];
        double[] b2 = new double[4];
        // aa and ab are the s and s² coefficients of an analog section 1/(ab·s² + aa·s + 1) and
        // are used only on the Bessel path; Gain is used only on the other path.
        double[] aa = new double[4];
        double[] ab = new double[4];
        double[] Gain = new double[4];

        double freq = ou.l_freq;
        int l_filter = ou.l_filter;
        int l_level = ou.l_level;

        if (l_filter == Bessel) {
            // Bessel slopes above 24dB use a different coefficient set
            switch (l_level) {
                // The same swap as UpdateHPF's: 30 and 42 trade places, as do 36 and 48.
                case Oct_30dB:
                    l_level = Oct_42dB;
                    break;
                case Oct_36dB:
                    l_level = Oct_48dB;
                    break;
                case Oct_42dB:
                    l_level = Oct_30dB;
                    break;
                case Oct_48dB:
                    l_level = Oct_36dB;
                    break;
            }
            // The case label now holds the swapped code, so a Bessel 30 dB request reads the
            // Oct_42dB coefficients, which fill all four sections.
            switch (l_level) {
                case Oct_12dB: {
                    // Dividing freq moves the prewarped cutoff; 1000 Hz becomes about 734.4 Hz
                    // here.
                    double offset_freq = 1.3616541287;
                    freq = freq / offset_freq;
                    // aa = 1 and ab = 1/3 give the prototype 1/(s²/3 + s + 1), which equals 3/(s²
                    // + 3s + 3).
                    aa[0] = 1.0;
                    ab[0] = 0.3333333333;
                    aa[1] = 0;
                    ab[1] = 0;
                    aa[2] = 0;
                    ab[2] = 0;
                    aa[3] = 0;
                    ab[3] = 0;
                }
                break;
                case Oct_18dB: {
                    double offset_freq = 1.75567236868;
                    freq = freq / offset_freq;
                    aa[0] = 0.5693712514;
                    ab[0] = 0.1548124410;
                    aa[1] = 0.4306288460;
                    ab[1] = 0;
                    aa[2] = 0;
                    ab[2] = 0;
                    aa[3] = 0;
                    ab[3] = 0;
                }
                break;
                case Oct_24dB: {
                    double offset_freq = 2.1139176749;
                    freq = freq / offset_freq;
                    aa[0] = 0.369;
                    ab[0] = 0.0878587660;
                    aa[1] = 0.6278294896;
                    ab[1] = 0.109408;
                    aa[2] = 0;
                    ab[2] = 0;
                    aa[3] = 0;
                    ab[3] = 0;
                }
                break;
                case Oct_30dB: {
                    // A divisor of 1.0 leaves freq unchanged, as in the next two cases.
                    double offset_freq = 1.0;
                    freq = freq / offset_freq;
                    aa[0] = 0.6656;
                    // With ab[0] at 0 the bilinear form has a (1 + z^-1) factor above and below.
                    // Cancelling it leaves the first-order low-pass T(1 + z^-1) / (T(1 + z^-1) +
                    // aa(1 - z^-1)).
                    ab[0] = 0;
                    aa[1] = 1.1402;
                    ab[1] = 0.4128;
                    aa[2] = 0.6216;
                    ab[2] = 0.3245;
                    aa[3] = 0;
                    ab[3] = 0;
                }
                break;
                case Oct_36dB: {
                    double offset_freq = 1.0;
                    freq = freq / offset_freq;
                    aa[0] = 1.2217;
                    ab[0] = 0.3887;
                    aa[1] = 0.9686;
                    ab[1] = 0.3505;
                    aa[2] = 0.5131;
                    ab[2] = 0.2756;
                    aa[3] = 0;
                    ab[3] = 0;
                }
                break;
                case Oct_42dB: {
                    double offset_freq = 1.0;
                    freq = freq / offset_freq;
                    aa[0] = 0.5937;
                    ab[0] = 0;
                    aa[1] = 1.0944;
                    ab[1] = 0.3395;
                    aa[2] = 0.8304;
                    ab[2] = 0.3011;
                    aa[3] = 0.4332;
                    ab[3] = 0.2381;
                }
                break;
                case Oct_48dB: {
                    double offset_freq = 3.17961723751;
                    freq = freq / offset_freq;
                    aa[0] = 0.117235677;
                    ab[0] = 0.020647470;
                    aa[1] = 0.226516664;
                    ab[1] = 0.0259273886;
                    aa[2] = 0.3067559;
                    ab[2] = 0.0294683265;
                    aa[3] = 0.3494916166;
                    ab[3] = 0.031272257;
                }
                break;
            }

            // T is the prewarped cutoff tan(wc/2), with wc from the same 2*pi/96000 factor used
            // elsewhere.
            double TANwc = tan(freq * 6.544985e-05 * 0.5);
            // bilinear-transformed low-pass sections; a zero coefficient leaves the section as a pass-through
            for (int i = 0; i < 4; i++) {
                double AA = aa[i];
                double BB = ab[i];
                if (AA == 0.0) {
                    a0[i] = 1;
                    a1[i] = 0;
                    a2[i] = 0;
                    b0[i] = 1;
                    b1[i] = 0;
                    b2[i] = 0;
                } else {
                    // These rows come from substituting s = (1 - z^-1)/(T(1 + z^-1)) into 1/(BB s²
                    // + AA s + 1) and multiplying through by T²(1 + z^-1)². At z = 1 both sides
                    // sum to 4T², giving 0 dB at DC.
                    a0[i] = TANwc * TANwc + AA * TANwc + BB;
                    a1[i] = 2 * TANwc * TANwc - 2 * BB;
                    a2[i] = TANwc * TANwc - AA * TANwc + BB;
                    b0[i] = TANwc * TANwc;
                    b1[i] = 2 * TANwc * TANwc;
                    b2[i] = TANwc * TANwc;
                }
            }
        } else {
            // Oct_6dB, HL_OFF and unmatched codes leave every Gain at zero, and freq is never
            // divided on this path.
            switch (l_level) {
                case Oct_12dB:
                    if (l_filter == L_R) {
                        Gain[0] = 1.0;
                        Gain[1] = 0;
                        Gain[2] = 0;
                        Gain[3] = 0;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 0.70422535;
                        Gain[1] = 0;
                        Gain[2] = 0;
                        Gain[3] = 0;
                    }
                    break;
                case Oct_18dB:
                    if (l_filter == L_R) {
                        Gain[0] = 1.0;
                        Gain[1] = 0.70422535211;
                        Gain[2] = 0;
                        Gain[3] = 0;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 1;
                        Gain[1] = 0.5;
                        Gain[2] = 0;
                        Gain[3] = 0;
                    }
                    break;
                case Oct_24dB:
                    if (l_filter == L_R) {
                        Gain[0] = 0.70422535211;
                        Gain[1] = 0.70422535211;
                        Gain[2] = 0;
                        Gain[3] = 0;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 0.92592593;
                        Gain[1] = 0.38167939;
                        Gain[2] = 0;
                        Gain[3] = 0;
                    }
                    break;
                case Oct_30dB:
                    if (l_filter == L_R) {
                        Gain[0] = 1;
                        Gain[1] = 0.62;
                        Gain[2] = 0.62;
                        Gain[3] = 0;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 1;
                        Gain[1] = 0.8064616129;
                        Gain[2] = 0.3086417953;
                        Gain[3] = 0;
                    }
                    break;
                case Oct_36dB:
                    if (l_filter == L_R) {
                        Gain[0] = 1;
                        Gain[1] = 0.5;
                        Gain[2] = 0.5;
                        Gain[3] = 0;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 0.96153846;
                        Gain[1] = 0.70422535211;
                        Gain[2] = 0.2590673575;
                        Gain[3] = 0;
                    }
                    break;
                case Oct_42dB:
                    if (l_filter == L_R) {
                        Gain[0] = 1.0;
                        Gain[1] = 0.453134315;
                        Gain[2] = 0.92592592593;
                        Gain[3] = 0.453134315;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 1;
                        Gain[1] = 0.90909090909;
                        Gain[2] = 0.6250000;
                        Gain[3] = 0.2222222222;
                    }
                    break;
                case Oct_48dB:
                    if (l_filter == L_R) {
                        Gain[0] = 0.92592592593;
                        Gain[1] = 0.373134315;
                        Gain[2] = 0.92592592593;
                        Gain[3] = 0.373134315;
                    }
                    if (l_filter == ButtWorth) {
                        Gain[0] = 0.98039216;
                        Gain[1] = 0.83333333;
                        Gain[2] = 0.55555556;
                        Gain[3] = 0.19531250;
                    }
                    break;
            }
            // Cutoff in radians per sample at FS, computed as in UpdateHPF.
            double wc = freq * 6.544985e-05;
            double COSwc = cos(wc);
            double SINwc = sin(wc);
            double TANwc = tan(wc / 2);

            for (int i = 0; i < 4; i++) {
                double Q = Gain[i] * SINwc;
                if (Gain[i] == 0.0) {
                    a0[i] = 1;
                    a1[i] = 0;
                    a2[i] = 0;
                    b0[i] = 1;
                    b1[i] = 0;
                    b2[i] = 0;
                } else {
                    a0[i] = 1 + Q;
                    if (a0[i] == 0.0)
                        a0[i] = 1e-10;
                    a1[i] = -2 * COSwc;
                    a2[i] = 1 - Q;
                    // The numerator is (1 - cos wc)/2 times (1 + z^-1)², which is zero at Nyquist.
                    // At DC it sums to 2(1 - cos wc), the same as the denominator a0 + a1 + a2, so
                    // the gain there is 0 dB.
                    b0[i] = (1 - COSwc) / 2;
                    b1[i] = (1 - COSwc);
                    b2[i] = b0[i];
                }
            }

            // these slopes use a first-order section in place of the first biquad
            if ((l_level == Oct_18dB) || (l_level == Oct_30dB) || (l_level == Oct_42dB) || (l_level == Oct_6dB)) {

                // First-order low-pass T(1 + z^-1) / ((T + g) + (T - g) z^-1) for Gain g. With g =
                // 1 it is the bilinear transform of 1/(s + 1), and at DC it gives 2T / 2T, which
                // is 0 dB.
                a0[Oct_6dB] = TANwc + Gain[Oct_6dB];
                if (a0[Oct_6dB] == 0.0)
                    a0[Oct_6dB] = 1e-10;
                a1[Oct_6dB] = (TANwc - Gain[Oct_6dB]);
                a2[Oct_6dB] = 0;
                b0[Oct_6dB] = TANwc;
                b1[Oct_6dB] = TANwc;
                b2[Oct_6dB] = 0;
            }
        }

        // magnitude response in dB at each display frequency
        for (int i = 0; i < 241; i++) {
            // Same evaluation as in UpdateHPF, applied to whichever coefficients the branch above
            // produced.
            double dh = 0;
            double omiga = 2 * pi * EQflag.FREQ241[i] / FS;
            for (int j = 0; j < 4; j++) {
                double AA = a1[j] / a0[j];
                double BB = a2[j] / a0[j];
                double CC = b0[j] / a0[j];
                double DD = b1[j] / a0[j];
                double EE = b2[j] / a0[j];

                double xx1 = AA + cos(omiga) + BB * cos(omiga);
                double yy1 = sin(omiga) - BB * sin(omiga);

                double xx2 = DD + cos(omiga) * CC + EE * cos(omiga);
                double yy2 = sin(omiga) * CC - EE * sin(omiga);

                double xy12 = xx1 * xx1 + yy1 * yy1;
                double xy22 = xx2 * xx2 + yy2 * yy2;

                double xy = sqrt(xy22 / xy12);
                dh = dh + 20 * log10(xy);
            }
            // At a 20000 cutoff the entry keeps its zero-filled value.
            if (ou.l_freq != 20000) {
                curve[i] = dh;
            }
        }
        // As in the high-pass test, this reads the unswapped ou.l_level and the undivided
        // ou.l_freq.
        if ((ou.l_freq == 20000) || (ou.l_level == HL_OFF)) {
            for (int i = 0; i < 241; i++) {
                curve[i] = 0;
            }
        }
        return curve;
    }
}
