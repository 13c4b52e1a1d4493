/*
 * Draws an Android view that plots the combined magnitude response of one output channel. The
 * response is made of a high-pass, a low-pass and ScalpInfo.MAX_OUT_EQ peaking bands, each
 * evaluated in dB at the 241 frequencies of EQflag.FREQ241 for a 96 kHz sample rate. Callers push
 * settings through SetManualEQData, which copies them into output_data and runs UpdateEQFilter;
 * that refills hpfResponse, lpfResponse and peqResponses and requests a redraw. onDraw sums those
 * arrays into totalResponse and draws the grid, curve and handles, using the frame size, grid
 * offsets and bwStap set in onMeasure. Drags become a grid index or level that is only reported to
 * the listener, so the curve changes only when new data is pushed back.
 */
package tool;

import DataStructure.EQ_Data;
import DataStructure.Output_Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsp.hy.R;

import comon.Common;
import comon.EQflag;
import comon.ScalpInfo;

@SuppressLint("ClickableViewAccessibility")
public class Manual_EQ extends View {
    /**
     * Rounded pi, used only when turning grid frequencies into normalised angles 2*pi*f/FS in the
     * response loops.
     */
    private static final double pi = 3.1415926;
    /**
     * Sample rate in Hz for every response evaluation. The literal 6.544985e-5 used elsewhere
     * equals 2*pi/96000, so it gives the same angle as 2*pi*f/FS.
     */
    private static final double FS = 96000;
    /**
     * Filter-type codes compared against output_data.h_filter and l_filter. Any other value leaves
     * the a[] entries at zero in the crossover code, which makes every section flat.
     */
    private static final int L_R = 0;
    private static final int Bessel = 1;
    private static final int ButtWorth = 2;
    /**
     * Slope codes compared against output_data.h_level and l_level, with 6 dB per octave per step.
     * The odd-order codes (6, 18, 30, 42) get a first-order section in place of section 0.
     */
    private static final int Oct_6dB = 0;
    private static final int Oct_12dB = 1;
    private static final int Oct_18dB = 2;
    private static final int Oct_24dB = 3;
    private static final int Oct_30dB = 4;
    private static final int Oct_36dB = 5;
    private static final int Oct_42dB = 6;
    private static final int Oct_48dB = 7;
    /**
     * Slope code that turns a crossover off: no coefficients are set, and the response array is
     * then forced to zero.
     */
    private static final int HL_OFF = 8;

    private Paint P_FrameOutSide;
    private Paint P_FrameInside;
    private Paint P_FrameMidLine;
    private Paint P_FrameText;
    private Paint P_EQLine;
    private Paint P_EQText;
    private Paint P_EQTextBg;
    private float frameOutsideWith = 4;
    private float frameInsideWith = 2;
    private float MidLineWidth;
    private float frameTextSize = 2;
    private float EQLineWith = 2;
    private float MidY = 10;

    private float FrameWidth = 10, FrameHeight = 10;

    private int colorFrameInside;
    private int colorFrameOutside;
    private int colorMidLine;
    private int colorFrameText;
    private float marginBottom;
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    private int colorEQLine;
    private float LineTextWidth;
    private int LineTextColor;
    private int LineTextBGColor;
    private float FrameBottom;
    private float FrameRight;
    private Paint RectFPaint = null;

    /**
     * Width of one frequency decade in pixels, which is FrameWidth / 3, set in onMeasure and used
     * to place the decade labels and grid lines.
     */
    public float bandWidth;
    public float currentX;//in frameBottom, record

    /**
     * Successive pixel offsets of the nine grid lines inside one decade, set in onMeasure from
     * bandWidth. Their running sums approximate the log10 positions that DocToWidthF uses for the
     * curve.
     */
    public float gapA;
    public float gapB;
    public float gapC;
    public float gapD;
    public float gapE;
    public float gapF;
    public float gapG;
    public float gapH;
    public float gapI;

    /**
     * Nine dB labels for the horizontal grid rows from top to bottom. Empty entries leave the
     * in-between rows unlabeled, and "0" lands on the middle row.
     */
    private String TV_DB1[] = {"20", "", "10", "", "0", "", "-10", "", "-20"};
    /**
     * Labels for the nine grid lines of the first decade. Only positions 2, 7 and 8 show text, at
     * about 0.4, 0.7 and 1.0 of the decade. TV_Freq1 and TV_Freq2 do the same for the next two
     * decades.
     */
    private String TV_Freq0[] = {"", "", "50", "", "", "", "", "100", "200"};
    private String TV_Freq1[] = {"", "", "500", "", "", "", "", "1K", "2K"};
    private String TV_Freq2[] = {"", "", "5K", "", "", "", "", "10K", "20K"};
    /**
     * View size in pixels from the last onMeasure. It stays 0 until the view is measured.
     */
    private int Wind_Height = 0;
    private int Wind_Width;
    private Context mContext = null;
    private RectF RectF;

    /**
     * Working copy of the channel settings that every filter calculation reads. SetManualEQData
     * overwrites it, and UpDataPEQ may clamp its bw values in place.
     */
    public Output_Data output_data = new Output_Data();
    /**
     * Sum in dB of all filter responses at each of the 241 grid frequencies. onDraw rebuilds it on
     * every draw.
     */
    public double[] totalResponse = new double[241];
    /**
     * Crossover responses in dB at each grid frequency. Each is all zero when its filter is
     * bypassed by the edge frequency (20 for high-pass, 20000 for low-pass) or by HL_OFF.
     */
    public double[] hpfResponse = new double[241];
    public double[] lpfResponse = new double[241];
    /**
     * Response in dB of each peaking band. Each row gets its 241 entries in init and is refilled
     * by UpDataPEQ for that band.
     */
    public double[][] peqResponses = new double[ScalpInfo.MAX_OUT_EQ][];

    /**
     * Selects what a drag controls: 1 and 2 report a crossover grid index through setHighFreq, and
     * any other value reports a level and index through setLevel.
     */
    private int ScrollType = 0;
    public int[][] peqSlots = new int[ScalpInfo.MAX_OUT_EQ][];
    /**
     * Screen coordinates of the 241 curve points, refilled on every draw from totalResponse and
     * the grid frequencies.
     */
    public double[] yCoords = new double[241];
    public double[] xCoords = new double[241];
    /**
     * When true, onDraw skips the grid, labels and border, and does not clamp curve points into
     * the frame. Nothing shown here sets it to true.
     */
    private boolean bool_HideBg = false;

    /**
     * Range of grid points joined by the curve. With 0 and 240 onDraw draws 240 segments over all
     * 241 points.
     */
    private int line_start = 0;
    private int line_end = 240;
    /**
     * Label drawn at the left edge of the frequency axis, where DocToWidthF puts 20.
     */
    private String TV_Freq00 = "20";

    /**
     * Receives drag results. It may be null, and every call site checks for that first.
     */
    private OnManualEQDrawChangeListener mOnManualEQDrawChangeListener = null;
    /**
     * Whole pixels per grid index (FrameWidth / 241 truncated), set in onMeasure and used by
     * setHighFreq to turn an x position into an index.
     */
    private int bwStap;

    /**
     * Shared setup for all constructors. It reads sizes and colors from the manualeq styleable
     * with fallback defaults, builds one Paint per drawn element, and allocates the per-band
     * arrays that UpDataPEQ and onDraw index.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // The TypedArray must be recycled after use, which happens once all attributes are read.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.manualeq, defStyle, 0);

        frameOutsideWith = a.getDimension(R.styleable.manualeq_manual_FrameOutSideWidth, 4);
        frameInsideWith = a.getDimension(R.styleable.manualeq_manual_FrameInSideWidth, 2);
        MidLineWidth = a.getDimension(R.styleable.manualeq_manual_MidLineWidth, 10);

        frameTextSize = a.getDimension(R.styleable.manualeq_manual_TextSize, 10);

        colorFrameOutside = a.getColor(R.styleable.manualeq_manual_FrameOutsideColor, Color.BLACK);
        colorFrameInside = a.getColor(R.styleable.manualeq_manual_FrameInsideColor, Color.BLACK);
        colorMidLine = a.getColor(R.styleable.manualeq_manual_MidLineColor, Color.BLACK);
        colorFrameText = a.getColor(R.styleable.manualeq_manual_FrameTextColor, Color.BLACK);
        colorEQLine = a.getColor(R.styleable.manualeq_manual_LineColor, Color.BLACK);
        LineTextWidth = a.getDimension(R.styleable.manualeq_manual_LineTextSize, 10);
        LineTextColor = a.getColor(R.styleable.manualeq_manual_LineTextColor, Color.BLACK);
        LineTextBGColor = a.getColor(R.styleable.manualeq_manual_LineTextBGColor, Color.BLACK);
        EQLineWith = a.getDimension(R.styleable.manualeq_manual_LineWidth, 10);
        marginLeft = a.getDimension(R.styleable.manualeq_manual_MarginLeft, 30);
        marginTop = a.getDimension(R.styleable.manualeq_manual_MarginTop, 10);
        marginRight = a.getDimension(R.styleable.manualeq_manual_MarginRight, 10);
        marginBottom = a.getDimension(R.styleable.manualeq_manual_MarginBottom, 10);

        P_FrameOutSide = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameOutSide.setColor(colorFrameOutside);
        P_FrameOutSide.setStrokeWidth(frameOutsideWith);

        P_FrameInside = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameInside.setColor(colorFrameInside);
        P_FrameInside.setStrokeWidth(frameInsideWith);

        P_FrameMidLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameMidLine.setColor(colorMidLine);
        P_FrameMidLine.setStrokeWidth(frameInsideWith);
        P_FrameText = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_FrameText.setColor(colorFrameText);
        P_FrameText.setStrokeWidth(frameInsideWith);
        P_FrameText.setTextSize(frameTextSize);
        P_EQLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_EQLine.setColor(colorEQLine);
        P_EQLine.setStrokeWidth(EQLineWith);
        P_EQText = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_EQText.setColor(LineTextColor);
        P_EQText.setStrokeWidth(LineTextWidth);
        P_EQText.setTextSize(LineTextWidth);

        P_EQTextBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        P_EQTextBg.setColor(LineTextBGColor);
        P_EQTextBg.setStrokeWidth(LineTextWidth);
        P_EQTextBg.setTextSize(LineTextWidth);

        // Gives each band its 241-point row before any response is computed, so onDraw can sum
        // peqResponses even before data arrives.
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {
            peqResponses[i] = new double[241];
            peqSlots[i] = new int[2];
        }
        // Returns the attribute array to the framework; no attribute reads may follow this.
        a.recycle();

        RectF = new RectF(marginLeft, marginTop, FrameRight, FrameBottom);
        RectFPaint = new Paint();
        RectFPaint.setColor(colorFrameOutside);
        RectFPaint.setStrokeWidth(frameOutsideWith);
        RectFPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Each constructor stores the context and runs init, so paints and arrays exist before the
     * first measure or draw.
     */
    public Manual_EQ(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public Manual_EQ(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    public Manual_EQ(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    /**
     * Turns the stored bandwidth step into octaves: BW = step * 0.01 + 0.05. For example, a step
     * of 100 gives 1.05 and a step of 0 gives 0.05.
     */
    private double GetBW(int Set_BW) {
        double BW = Set_BW * 0.01;
        BW += 0.05;
        return BW;
    }

    /**
     * Fills hpfResponse from output_data.h_freq, h_filter and h_level. It picks up to four damping
     * values a[] for the filter type and slope, and divides the corner frequency by a shaping
     * factor for Bessel. It then builds four cascaded biquads, makes section 0 first-order for odd
     * slopes, and sums each section's dB gain at every grid frequency.
     */
    private void UpDataHPF() {
        double a[] = new double[4];
        double a1[] = new double[4];
        double a2[] = new double[4];
        double a3[] = new double[4];
        double b0[] = new double[4];
        double b1[] = new double[4];
        double b2[] = new double[4];
        // The local copy of the corner frequency may be divided by a Bessel factor below, while
        // output_data.h_freq keeps the value the user set.
        double frequncy = output_data.h_freq;
        int temp_hpf_filter = output_data.h_filter;
        int temp_hpf_slop = output_data.h_level;
        // The remap below only changes which coefficient row the switch picks. The odd-order test
        // later uses the remapped slope too, so Bessel 30 and 42 dB swap rows but both stay odd.
        if (temp_hpf_filter == Bessel) {
            // Bessel coefficients are stored under a different slope order
            if (temp_hpf_slop == Oct_30dB) {
                temp_hpf_slop = Oct_42dB;
            } else if (temp_hpf_slop == Oct_36dB) {
                temp_hpf_slop = Oct_48dB;
            } else if (temp_hpf_slop == Oct_42dB) {
                temp_hpf_slop = Oct_30dB;
            } else if (temp_hpf_slop == Oct_48dB) {
                temp_hpf_slop = Oct_36dB;
            }
        }
        // Sets a[] only. The 6 dB and 12 dB codes share the same second-order values, and the
        // odd-order step later replaces section 0 for 6 dB. Unused sections keep a = 0 and become
        // pass-through.
        switch (temp_hpf_slop) {
            case HL_OFF:
                break;
            case Oct_6dB:
            case Oct_12dB:

                if (temp_hpf_filter == L_R) {
                    a[0] = 1.000000000;
                    a[1] = 0.000000000;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 0.70422535;
                    a[1] = 0.000000000;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.70422535;
                    a[1] = 0.000000000;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                    // The Bessel rows shift the corner downward. For example, a 1000 Hz setting
                    // becomes about 788 Hz here.
                    frequncy /= 1.268311243500000;

                }
                break;
            case Oct_18dB://18db
                if (temp_hpf_filter == L_R) {
                    a[0] = 1.000000000;
                    a[1] = 0.70422535211;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 1.000000000;
                    a[1] = 0.500000000;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.756000000000;
                    a[1] = 0.72463768;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                    frequncy /= 1.285498144200000;
                }
                break;

            case Oct_24dB:
                if (temp_hpf_filter == L_R) {
                    a[0] = 0.70422535211;
                    a[1] = 0.70422535211;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 0.92592593;
                    a[1] = 0.38167939;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.96153846;
                    a[1] = 0.61728395;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                    frequncy /= 1.500642002900000;
                }
                break;
            case Oct_30dB://30db
                if (temp_hpf_filter == L_R) {
                    a[0] = 1.000000000;
                    a[1] = 0.620000000;
                    a[2] = 0.620000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 1.000000000;
                    a[1] = 0.8064616129;
                    a[2] = 0.30864179530;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.6656;
                    a[1] = 0.8928571428;
                    a[2] = 0.5434782600;
                    a[3] = 0.000000000;
                    frequncy /= 1.385498144200000;
                }
                break;
            case Oct_36dB://36db
                if (temp_hpf_filter == L_R) {
                    a[0] = 1.000000000;
                    a[1] = 0.50000000;
                    a[2] = 0.50000000;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 0.96153846;
                    a[1] = 0.70422535211;
                    a[2] = 0.2590673575;
                    a[3] = 0.000000000;
                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.980392156;
                    a[1] = 0.819672131;
                    a[2] = 0.490196;
                    a[3] = 0.000000000;
                    frequncy /= 1.555498144200000;
                }
                break;
            case Oct_42dB://42db
                if (temp_hpf_filter == L_R) {
                    a[0] = 1.000000000;
                    a[1] = 0.45313431500;
                    a[2] = 0.92592592593;
                    a[3] = 0.45313431500;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 1.000000000;
                    a[1] = 0.90909090909;
                    a[2] = 0.625000000;
                    a[3] = 0.2222222222;
                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.5937;
                    a[1] = 0.943396226415;
                    a[2] = 0.757575757576;
                    a[3] = 0.4424778761;
                    frequncy /= 1.555498144200000;
                }
                break;
            case Oct_48dB://48db
                if (temp_hpf_filter == L_R) {
                    a[0] = 0.92592592593;
                    a[1] = 0.37313431500;
                    a[2] = 0.92592592593;
                    a[3] = 0.37313431500;
                }
                if (temp_hpf_filter == ButtWorth) {
                    a[0] = 0.98039126;
                    a[1] = 0.83333333;
                    a[2] = 0.55555556;
                    a[3] = 0.19531250;

                }
                if (temp_hpf_filter == Bessel) {
                    a[0] = 0.98039216;
                    a[1] = 0.89285714;
                    a[2] = 0.70422535;
                    a[3] = 0.40650406;
                    frequncy /= 1.679120141;
                }
                break;

        }
        // Angle of the corner frequency, 2*pi*f/96000. For example, 1000 Hz gives about 0.0654
        // rad.
        double Omega = 6.544985e-5 * frequncy;

        double cosOmega = Math.cos(Omega);
        double sinOmega = Math.sin(Omega);
        double alp_ha, tan_Omega = Math.tan(Omega * 0.5);
        // Builds a high-pass biquad per section, with b1, b0, b2 as the denominator and a1, a2, a3
        // as the numerator. alpha is sin(Omega) scaled by a[N_], and the numerator (1+cos)/2,
        // -(1+cos), (1+cos)/2 puts a double zero at DC. A section with a = 0 gets numerator equal
        // to denominator, which is 0 dB everywhere.
        for (int N_ = 0; N_ < 4; N_++) {
            alp_ha = sinOmega * a[N_];
            if (a[N_] != 0) {
                b1[N_] = 1.000000000 + alp_ha;
                // A tiny value replaces an exact zero so the later divisions by b1 stay finite.
                if (b1[N_] == 0) b1[N_] = 0.0000000001;//防止为0
                b0[N_] = -2.000000000 * cosOmega;
                b2[N_] = 1.000000000 - alp_ha;
                a1[N_] = (1.000000000 + cosOmega) * 0.5000000000;
                a2[N_] = (-2.000000000 * a1[N_]);
                a3[N_] = a1[N_];
            } else {
                b1[N_] = 1.000000000;
                b0[N_] = 0.000000000;
                b2[N_] = 0.000000000;
                a1[N_] = 1.000000000;
                a2[N_] = 0.000000000;
                a3[N_] = 0.000000000;
            }
        }
        // For odd slopes, section 0 becomes first-order: denominator (1 + a*T) and (a*T - 1) with
        // T = tan(Omega/2), numerator z - 1, so it is zero at DC. With a[0] = 0 the numerator and
        // denominator are equal and the section is flat.
        if ((temp_hpf_slop == Oct_18dB)
                || (temp_hpf_slop == Oct_30dB)
                || (temp_hpf_slop == Oct_42dB)
                || (temp_hpf_slop == Oct_6dB)) {
            b1[0] = 1.000000000 + a[0] * tan_Omega;
            if (b1[0] == 0) b1[0] = 0.0000000001;
            b0[0] = a[0] * tan_Omega - 1.000000000;
            b2[0] = 0.000000000;
            a1[0] = 1.000000000;
            a2[0] = -1.000000000;
            a3[0] = 0.000000000;
        }

        // Evaluates the cascade at each grid frequency. Because the sections are in series, their
        // dB gains add.
        for (int i = 0; i < 241; i++) {
            double temp1 = 0;
            frequncy = EQflag.FREQ241[i];
            Omega = (2 * pi * frequncy) / FS;
            for (int N_ = 0; N_ < 4; N_++) {
                // x and y are the real and imaginary parts of e^{jw} + (b0/b1) + (b2/b1)e^{-jw},
                // the denominator shifted by one sample. Its magnitude equals that of the true
                // denominator, and the same shift is applied to the numerator below, so the ratio
                // is unchanged.
                double x = Math.cos(Omega) + b0[N_] / b1[N_] + b2[N_] / b1[N_] * Math.cos(Omega);
                double y = Math.sin(Omega) - b2[N_] / b1[N_] * Math.sin(Omega);
                double temp = x * x + y * y;
                x = (a1[N_] / b1[N_]) * Math.cos(Omega) + (a2[N_] / b1[N_]) + (a3[N_] / b1[N_]) * Math.cos(Omega);
                y = (a1[N_] / b1[N_]) * Math.sin(Omega) - (a3[N_] / b1[N_]) * Math.sin(Omega);
                // 20*log10 of |numerator| / |denominator| gives this section's gain in dB. For
                // example, a ratio of 0.5 adds about -6.02 dB.
                temp1 += Math.log10(Math.sqrt((x * x + y * y) / temp)) * 20;
            }
            // A corner at exactly 20 means bypass, so the computed values are not stored.
            if (output_data.h_freq != 20) {
                hpfResponse[i] = temp1;
            }

        }
        // Bypass by the 20 edge or by HL_OFF forces a flat 0 dB line. This also clears values left
        // from an earlier call.
        if (output_data.h_freq == 20 || output_data.h_level == HL_OFF) {
            for (int i = 0; i < 241; i++) {
                hpfResponse[i] = 0;
            }
        }
    }

    /**
     * Fills lpfResponse from output_data.l_freq, l_filter and l_level, using one of two
     * coefficient schemes. Bessel above 6 dB uses (a, b) pairs per section in a tan(Omega/2) form.
     * Every other case, including Bessel at 6 dB, uses the same damping rows as the high-pass with
     * low-pass numerators. The evaluation and bypass rules match UpDataHPF.
     */
    private void UpDataLPF() {
        double a[] = new double[4];
        double b[] = new double[4];
        double a1[] = new double[4];
        double a2[] = new double[4];
        double a3[] = new double[4];
        double b0[] = new double[4];
        double b1[] = new double[4];
        double b2[] = new double[4];
        double frequncy = output_data.l_freq;
        int temp_lpf_filter = output_data.l_filter;
        int temp_lpf_slop = output_data.l_level;
        // Bessel at 6 dB falls through to the second branch, where the 6 dB row sets a[0] = 1 for
        // any filter type.
        if (temp_lpf_filter == Bessel && temp_lpf_slop != Oct_6dB) {
            // Bessel coefficients are stored under a different slope order
            if (temp_lpf_slop == Oct_30dB) {
                temp_lpf_slop = Oct_42dB;
            } else if (temp_lpf_slop == Oct_36dB) {
                temp_lpf_slop = Oct_48dB;
            } else if (temp_lpf_slop == Oct_42dB) {
                temp_lpf_slop = Oct_30dB;
            } else if (temp_lpf_slop == Oct_48dB) {
                temp_lpf_slop = Oct_36dB;
            }
            switch (temp_lpf_slop) {
                case HL_OFF:
                    break;
                case Oct_6dB:
                    a[0] = 1.000000000;
                    b[0] = 0.3333333333;
                    a[1] = 0.000000000;
                    b[1] = 0.000000000;
                    a[2] = 0.000000000;
                    b[2] = 0.000000000;
                    a[3] = 0.000000000;
                    b[3] = 0.000000000;
                    frequncy /= 1.061654128700000;
                    break;
                case Oct_12dB:
                    a[0] = 1.000000000;
                    b[0] = 0.3333333333;
                    a[1] = 0.000000000;
                    b[1] = 0.000000000;
                    a[2] = 0.000000000;
                    b[2] = 0.000000000;
                    a[3] = 0.000000000;
                    b[3] = 0.000000000;
                    frequncy /= 1.361654128700000;
                    break;
                case Oct_18dB:
                    a[0] = 0.5693712514;
                    b[0] = 0.1548124410;
                    a[1] = 0.4306288460;
                    b[1] = 0.000000000;
                    a[2] = 0.000000000;
                    b[2] = 0.000000000;
                    a[3] = 0.000000000;
                    b[3] = 0.000000000;
                    frequncy /= 1.755672368680000;
                    break;
                case Oct_24dB://24db
                    a[0] = 0.369000000;
                    b[0] = 0.0878587660;
                    a[1] = 0.6278294896;
                    b[1] = 0.1094080000;
                    a[2] = 0.000000000;
                    b[2] = 0.000000000;
                    a[3] = 0.000000000;
                    b[3] = 0.000000000;
                    frequncy /= 2.113917674900000;
                    break;
                case Oct_30dB:
                    a[0] = 0.6656;
                    b[0] = 0.0000000000;
                    a[1] = 1.1402;
                    b[1] = 0.4128;
                    a[2] = 0.6216;
                    b[2] = 0.3245;
                    a[3] = 0.000000000;
                    b[3] = 0.000000000;
                    frequncy /= 1.000000000000000;
                    break;//30db
                case Oct_36dB://36db
                    a[0] = 1.2217;
                    b[0] = 0.3887;
                    a[1] = 0.9686;
                    b[1] = 0.3505;
                    a[2] = 0.5131;
                    b[2] = 0.2756;
                    a[3] = 0.000000000;
                    b[3] = 0.000000000;
                    frequncy /= 1.000000000000000;
                    break;
                case Oct_42dB://42db
                    a[0] = 0.5937;
                    b[0] = 0.000000000;
                    a[1] = 1.0944;
                    b[1] = 0.3395;
                    a[2] = 0.8304;
                    b[2] = 0.3011;
                    a[3] = 0.4332;
                    b[3] = 0.2381;
                    frequncy /= 1.000000000000000;
                    break;
                case Oct_48dB://48db
                    a[0] = 0.117235677;
                    b[0] = 0.02064747;
                    a[1] = 0.226516664;
                    b[1] = 0.0259273886;
                    a[2] = 0.3067559;
                    b[2] = 0.0294683265;
                    a[3] = 0.3494916166;
                    b[3] = 0.0312722570;
                    frequncy /= 3.17961723751;
                    break;
            }
            // T = tan(Omega/2) of the shifted corner, squared once for all four sections.
            double tan_Omega = Math.tan(frequncy * 6.544985e-5 * 0.5);
            double tan_Omega2 = tan_Omega * tan_Omega;
            // Each active section has denominator T^2 + aT + b, 2T^2 - 2b, T^2 - aT + b and
            // numerator T^2, 2T^2, T^2. At DC the denominator sums to 4T^2, the same as the
            // numerator, so every section has exactly 0 dB there. The numerator vanishes at half
            // the sample rate.
            for (int N_ = 0; N_ < 4; N_++) {
                if (a[N_] == 0) {
                    b1[N_] = 1.000000000;
                    b0[N_] = 0.000000000;
                    b2[N_] = 0.000000000;
                    a1[N_] = 1.000000000;
                    a2[N_] = 0.000000000;
                    a3[N_] = 0.000000000;

                } else {
                    double alp_ha = a[N_] * tan_Omega;
                    b1[N_] = tan_Omega2 + alp_ha + b[N_];
                    b0[N_] = tan_Omega2 * 2.000000000 - b[N_] * 2.000000000;
                    b2[N_] = tan_Omega2 - alp_ha + b[N_];
                    a1[N_] = tan_Omega2;
                    a2[N_] = tan_Omega2 * 2.000000000;
                    a3[N_] = tan_Omega2;
                }
            }

        } else {
            // Same damping rows as the high-pass. Only filter types L_R and ButtWorth fill a[]
            // here, except the 6 dB row, which sets a[0] = 1 for any type.
            switch (temp_lpf_slop) {
                case HL_OFF:
                    break;
                case Oct_6dB:
                    a[0] = 1.000000000;
                    a[1] = 0.000000000;
                    a[2] = 0.000000000;
                    a[3] = 0.000000000;
                    break;
                case Oct_12dB:

                    if (temp_lpf_filter == L_R) {
                        a[0] = 1.000000000;
                        a[1] = 0.000000000;
                        a[2] = 0.000000000;
                        a[3] = 0.000000000;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 0.70422535;
                        a[1] = 0.000000000;
                        a[2] = 0.000000000;
                        a[3] = 0.000000000;
                    }
                    break;
                case Oct_18dB:
                    if (temp_lpf_filter == L_R) {
                        a[0] = 1.000000000;
                        a[1] = 0.70422535211;
                        a[2] = 0.000000000;
                        a[3] = 0.000000000;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 1.000000000;
                        a[1] = 0.500000000;
                        a[2] = 0.000000000;
                        a[3] = 0.000000000;
                    }
                    break;
                case Oct_24dB:
                    if (temp_lpf_filter == L_R) {
                        a[0] = 0.70422535211;
                        a[1] = 0.70422535211;
                        a[2] = 0.000000000;
                        a[3] = 0.000000000;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 0.92592593;
                        a[1] = 0.38167939;
                        a[2] = 0.000000000;
                        a[3] = 0.000000000;
                    }
                    break;
                case Oct_30dB:
                    if (temp_lpf_filter == L_R) {
                        a[0] = 1.000000000;
                        a[1] = 0.620000000;
                        a[2] = 0.620000000;
                        a[3] = 0.000000000;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 1.000000000;
                        a[1] = 0.8064616129;
                        a[2] = 0.30864179530;
                        a[3] = 0.000000000;
                    }
                    break;//30db
                case Oct_36dB://36db
                    if (temp_lpf_filter == L_R) {
                        a[0] = 1.000000000;
                        a[1] = 0.50000000;
                        a[2] = 0.50000000;
                        a[3] = 0.000000000;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 0.96153846;
                        a[1] = 0.70422535211;
                        a[2] = 0.2590673575;
                        a[3] = 0.000000000;
                    }
                    break;
                case Oct_42dB://42db
                    if (temp_lpf_filter == L_R) {
                        a[0] = 1.000000000;
                        a[1] = 0.45313431500;
                        a[2] = 0.92592592593;
                        a[3] = 0.45313431500;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 1.000000000;
                        a[1] = 0.90909090909;
                        a[2] = 0.625000000;
                        a[3] = 0.2222222222;
                    }
                    break;
                case Oct_48dB://48db
                    if (temp_lpf_filter == L_R) {
                        a[0] = 0.92592592593;
                        a[1] = 0.37313431500;
                        a[2] = 0.92592592593;
                        a[3] = 0.37313431500;
                    }
                    if (temp_lpf_filter == ButtWorth) {
                        a[0] = 0.98039216;
                        a[1] = 0.83333333;
                        a[2] = 0.55555556;
                        a[3] = 0.19531250;
                    }
                    break;
            }

            // Angle of the unshifted corner, 2*pi*f/96000, since this branch applies no frequency
            // factor.
            double Omega = frequncy * 6.544985e-5;
            double cosOmega = Math.cos(Omega);
            double sinOmega = Math.sin(Omega);
            double alp_ha, tan_Omega = Math.tan(Omega * 0.5);
            for (int N_ = 0; N_ < 4; N_++) {
                alp_ha = a[N_] * sinOmega;
                if (a[N_] == 0) {
                    b1[N_] = 1.000000000;
                    b0[N_] = 0.000000000;
                    b2[N_] = 0.000000000;
                    a1[N_] = 1.000000000;
                    a2[N_] = 0.000000000;
                    a3[N_] = 0.000000000;
                } else {
                    // Standard low-pass biquad with the same denominator as the high-pass. The
                    // numerator (1-cos)/2, (1-cos), (1-cos)/2 gives 0 dB at DC and a double zero
                    // at half the sample rate.
                    b1[N_] = alp_ha + 1.000000000;
                    if (b1[N_] == 0) b1[N_] = 0.0000000001;
                    b0[N_] = -2.000000000 * cosOmega;
                    b2[N_] = 1.000000000 - alp_ha;
                    a1[N_] = (1.000000000 - cosOmega) * 0.5000000000;
                    a2[N_] = a1[N_] * 2.000000000;
                    a3[N_] = a1[N_];
                }
            }
            // For odd slopes, section 0 becomes first-order with T = tan(Omega/2): denominator (a
            // + T) and (T - a), numerator T and T. At DC both sum to 2T, which gives 0 dB.
            if ((temp_lpf_slop == Oct_18dB) || (temp_lpf_slop == Oct_30dB) || (temp_lpf_slop == Oct_42dB) || (temp_lpf_slop == Oct_6dB)) {
                b1[0] = a[0] + tan_Omega;
                if (b1[0] == 0) b1[0] = 0.0000000001;
                b0[0] = tan_Omega - a[0];
                b2[0] = 0.000000000;
                a1[0] = tan_Omega;
                a2[0] = tan_Omega;
                a3[0] = 0.000000000;
            }
        }

        // Same evaluation as the high-pass: each section's dB gain is added at every grid
        // frequency.
        for (int i = 0; i < 241; i++) {
            double temp1 = 0;
            frequncy = EQflag.FREQ241[i];
            double Omega = (2 * pi * frequncy) / FS;
            for (int N_ = 0; N_ < 4; N_++) {
                double x = Math.cos(Omega) + b0[N_] / b1[N_] + b2[N_] / b1[N_] * Math.cos(Omega);
                double y = Math.sin(Omega) - b2[N_] / b1[N_] * Math.sin(Omega);
                double temp = x * x + y * y;
                x = (a1[N_] / b1[N_]) * Math.cos(Omega) + (a2[N_] / b1[N_]) + (a3[N_] / b1[N_]) * Math.cos(Omega);
                y = (a1[N_] / b1[N_]) * Math.sin(Omega) - (a3[N_] / b1[N_]) * Math.sin(Omega);
                temp1 += Math.log10(Math.sqrt((x * x + y * y) / temp)) * 20;
            }
            // A corner at exactly 20000 means bypass, so nothing is stored.
            if (output_data.l_freq != 20000) {
                lpfResponse[i] = temp1;
            }
        }
        // Bypass by the 20000 edge or by HL_OFF forces a flat line and clears older values.
        if (output_data.l_freq == 20000 || output_data.l_level == HL_OFF) {
            for (int i = 0; i < 241; i++) {
                lpfResponse[i] = 0;
            }
        }
    }

    /**
     * Computes band N_'s peaking response into peqResponses[N_]. The centre snaps to the nearest
     * grid frequency, and the gain and bandwidth come from the stored level and bw steps.
     * Coefficients are normalised so the denominator's leading term is 1.
     */
    private void UpDataPEQ(int N_) {
        // Clamps the stored bandwidth step in output_data itself, so the stored step never exceeds
        // Common.EQ_BW_MAX once computed.
        if (output_data.EQ[N_].bw > Common.EQ_BW_MAX) output_data.EQ[N_].bw = Common.EQ_BW_MAX;
        // The centre is taken from the grid rather than the raw frequency, so the peak always lies
        // exactly on a plotted point.
        int fIndex = indexOfFreq(output_data.EQ[N_].freq);
        double frequncy = EQflag.FREQ241[fIndex];
        // Level steps are tenths of a dB around Common.EQ_LEVEL_ZERO. For example, 60 steps above
        // it gives 6.0 dB, and a level equal to it gives 0 dB and a flat band.
        double GAIN = (double) (output_data.EQ[N_].level - Common.EQ_LEVEL_ZERO) / 10;
        // Bandwidth in octaves from GetBW after the clamp above.
        double BW = GetBW(output_data.EQ[N_].bw);
        for (int i = 0; i < 241; i++) {
            double pointOmega = EQflag.FREQ241[i] * (2 * pi) / FS;
            double omega = 6.544985e-5 * frequncy;
            // Linear amplitude factor 10^(gain/40). For 6 dB this is about 1.413, and for 0 dB it
            // is 1, which makes numerator and denominator equal.
            double qk = Math.pow(10, GAIN / 40);
            double sinOmega = Math.sin(omega);
            // 0.34657359 is ln(2)/2. This is the octave-bandwidth form, alpha = sin(w) *
            // sinh(ln2/2 * BW * w / sin(w)), so a wider BW gives a larger alpha and a broader
            // peak.
            double alp_ha = Math.sinh((0.34657359) * BW * omega / sinOmega) * sinOmega;

            // a0 is the reciprocal of the raw denominator lead 1 + alpha/qk. Multiplying every
            // coefficient by it makes the denominator lead exactly 1, which the x/y evaluation
            // below assumes.
            double a0 = 1 / (alp_ha / qk + 1);
            double a1 = Math.cos(omega) * -2 * a0;
            double a2 = (1 - alp_ha / qk) * a0;
            double b0 = (alp_ha * qk + 1) * a0;
            double b1 = Math.cos(omega) * -2 * a0;
            double b2 = (1 - alp_ha * qk) * a0;

            // Evaluates the denominator and then the numerator at the grid point, using the same
            // one-sample shift as the crossover code.
            double x = Math.cos(pointOmega) + a1 + a2 * Math.cos(pointOmega);
            double y = Math.sin(pointOmega) - a2 * Math.sin(pointOmega);
            double temp = x * x + y * y;
            x = b0 * Math.cos(pointOmega) + b1 + b2 * Math.cos(pointOmega);
            y = b0 * Math.sin(pointOmega) - b2 * Math.sin(pointOmega);
            // Gain in dB at grid point i. At the centre this is close to GAIN, and far from it
            // close to 0.
            peqResponses[N_][i] = Math.log10(Math.sqrt((x * x + y * y) / temp)) * 20;

        }
    }

    /**
     * Recomputes all filter arrays from output_data and then asks for a redraw. All arrays must be
     * updated before onDraw sums them, which invalidate guarantees by running the draw later on
     * the UI thread.
     */
    private void UpdateEQFilter() {
        this.UpDataHPF();
        this.UpDataLPF();
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {
            this.UpDataPEQ(i);
        }
        invalidate();
    }

    /**
     * Maps a touch position to a pair: [0] is a level step from 0 to 400 counted up from the frame
     * bottom, and [1] is a grid index from 0 to 240. The raw event coordinates are compared with
     * FrameHeight and FrameWidth directly.
     */
    public int[] setLevel(float y, float x) {
        // Screen y grows downward, so this flips it to count upward from the bottom.
        y = FrameHeight - y;
        int[] level_vector = new int[2];
        if (y > FrameHeight) y = FrameHeight;
        else if (y < 0) y = 0;
        // Example: FrameHeight 800 gives a step of 2 px per level, so y = 300 gives level 150.
        level_vector[0] = (int) (y / (FrameHeight / 400));
        if (level_vector[0] > 400) level_vector[0] = 400;
        else if (level_vector[0] < 0) level_vector[0] = 0;
        if (x > FrameWidth) x = FrameWidth;
        else if (x < 0) x = 0;
        // Example: FrameWidth 1000 gives 4.15 px per index, so x = 600 gives index 144. x = 1000
        // gives 241, clamped to 240.
        x = (x / (FrameWidth / 241));
        level_vector[1] = (int) x;
        if (level_vector[1] > 240) level_vector[1] = 240;
        else if (level_vector[1] < 0) level_vector[1] = 0;
        return level_vector;
    }

    /**
     * Maps a touch x to a grid index for one crossover handle using bwStap pixels per index. For
     * dot 1 the index is kept between 0 and the index of l_freq; for dot 2, between the index of
     * h_freq and 240. This stops the two handles from crossing, and any other dot returns 0.
     */
    public int setHighFreq(float x, int dot) {
        int highest_freq = 0;
        if (x > FrameWidth) x = FrameWidth;
        else if (x < 0) x = 0;
        switch (dot) {
            case 1:
                int lFreq = indexOfFreq(output_data.l_freq);
                // For example, FrameWidth 1000 gives bwStap 4, so x = 600 gives index 150 before
                // the limits are applied.
                highest_freq = (int) (x / bwStap);
                if (highest_freq > lFreq) highest_freq = lFreq;
                if (highest_freq < 0) highest_freq = 0;
                break;
            case 2:
                int hFreq = indexOfFreq(output_data.h_freq);
                highest_freq = (int) (x / bwStap);
                // The index of the other crossover's frequency acts as a floor here, just as it
                // acts as a ceiling for dot 1.
                if (highest_freq < hFreq) highest_freq = hFreq;
                if (highest_freq > 240) highest_freq = 240;
                break;
            default:
                break;
        }
        return highest_freq;
    }

    /**
     * Log-frequency x position: three decades fill the width, starting at 20. For example, with
     * width 900, 2000 Hz gives log10(100) = 2, which is marginLeft + 600, and 20 gives marginLeft.
     */
    public Double DocToWidthF(float freq, double width) {
        return marginLeft + width / 3 * Math.log10(freq / 20d);
    }

    /**
     * Linear dB y position, with +20 at the top and -20 at the bottom of the given height. For
     * example, with height 400, 0 dB is marginTop + 200 and +10 dB is marginTop + 100.
     */
    public Double DocToHightF(double gain, double height) {
        return marginTop + height / 40 * (20 - gain);

    }

    /**
     * Draws each peaking band as a numbered circle. Height comes from the band level above
     * Common.EQ_LEVEL_MIN, scaled so Common.EQ_Gain_MAX steps fill the frame. x comes from the
     * band's nearest grid index, spread evenly over the inner width rather than by log frequency.
     */
    public void DrawSegmentEQ(Canvas canvas) {
        double[] plot_lev = new double[ScalpInfo.MAX_OUT_EQ];
        double[] plot_f = new double[ScalpInfo.MAX_OUT_EQ];
        double left = marginLeft + frameInsideWith;
        double right = FrameRight - frameInsideWith;
        double max_height = (double) FrameBottom - marginTop;
        // Pixels per level step, so the full step range Common.EQ_Gain_MAX fills the frame height.
        double perUnitLev = max_height / Common.EQ_Gain_MAX;
        double max_width = right - left;
        // Even spacing over 240 intervals between grid indices 0 and 240.
        double perUnitFrq = max_width / 240;
        int margin = 10;
        for (int i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {
            double trans_heig = output_data.EQ[i].level - Common.EQ_LEVEL_MIN;
            // Measured down from y = 0, so the highest level gives 0 and the lowest gives
            // max_height; marginTop is not added.
            plot_lev[i] = max_height - trans_heig * perUnitLev;
            // Keeps the label within half a text size of the top and bottom so it is not cut off.
            if (plot_lev[i] <= LineTextWidth / 2) plot_lev[i] = LineTextWidth / 2;
            else if (plot_lev[i] > max_height - LineTextWidth / 2)
                plot_lev[i] = max_height - LineTextWidth / 2;

            int index = this.indexOfFreq(output_data.EQ[i].freq);
            // The 15 px shift moves the text left so the circle, drawn further right, centres on
            // the point. The following clamp keeps the text within the frame's horizontal extent.
            plot_f[i] = index * perUnitFrq + marginLeft - 15;
            if (plot_f[i] <= marginLeft - LineTextWidth / 2)
                plot_f[i] = marginLeft - LineTextWidth / 2;
            else if (plot_f[i] >= marginLeft + max_width - LineTextWidth / 2)
                plot_f[i] = marginLeft + max_width - LineTextWidth / 2;
            // Two-digit labels are wider, so their circle is moved 16 px right instead of 10 px to
            // stay centred on the number.
            margin = 16;
            if (i + 1 < 10) {
                margin = 10;
            }
            // The circle is drawn before the number so the text sits on top of its background.
            canvas.drawCircle((float) plot_f[i] + margin, (float) (plot_lev[i] + LineTextWidth - 10), 20, P_EQTextBg);
            canvas.drawText(String.valueOf(i + 1), (float) plot_f[i], (float) plot_lev[i] + LineTextWidth, P_EQText);//画点
        }

    }

    /**
     * Draws "Hi" and "Lo" handles at the log positions of the grid frequencies nearest h_freq and
     * l_freq. Their heights are fixed, 100 and 30 px above FrameHeight's baseline, so the two
     * handles never overlap vertically.
     */
    public void DrawHiAndLowFreq(Canvas canvas) {
        String Hi = "Hi", Lo = "Lo";
        int hInit = indexOfFreq(output_data.h_freq);
        int lInit = indexOfFreq(output_data.l_freq);

        // The width passed in is reduced by one text width (two letters times half a size) so a
        // handle at the top frequency still fits inside the view.
        double Hi_X = DocToWidthF(EQflag.FREQ241[hInit], FrameWidth - LineTextWidth * Hi.length() / 2);
        double Lo_X = DocToWidthF(EQflag.FREQ241[lInit], FrameWidth - LineTextWidth * Lo.length() / 2);
        // Circles sit 15 px right of the text start and 10 px above its baseline, so each one
        // frames its label.
        canvas.drawCircle((float) Hi_X + 15, FrameHeight - 100 - 10, 20, P_EQTextBg);
        canvas.drawCircle((float) Lo_X + 15, FrameHeight - 30 - 10, 20, P_EQTextBg);

        canvas.drawText(Hi, (float) Hi_X, FrameHeight - 100, P_EQText);
        canvas.drawText(Lo, (float) Lo_X, FrameHeight - 30, P_EQText);
    }

    /**
     * Returns the index of the grid frequency nearest freq, assuming FREQ241 rises with the index.
     * Values below the first entry give 0, and values above the last give 240, because the loop
     * always returns by its final pass.
     */
    public int indexOfFreq(double freq) {
        for (int i = 0; i < 241; i++) {
            if (EQflag.FREQ241[i] >= freq) {
                if (i > 0) {
                    // Compares distances to the entries on both sides. For example, with
                    // neighbours 100 and 105, 102 is 2 below and 3 above, so the lower index wins;
                    // an exact tie goes to the higher one.
                    if ((freq - EQflag.FREQ241[i - 1]) < (EQflag.FREQ241[i] - freq)) {
                        return i - 1;
                    } else {
                        return i;
                    }
                }
                return i;
            }
            if (i == 240)
                return i;
        }
        return -1;
    }

    /**
     * Draws in layers: the grid and labels first (unless hidden), then the summed curve, then the
     * border again, then the handles. Later layers cover earlier ones, so this order keeps the
     * handles visible above the curve and border.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!bool_HideBg) {
            // Nine dB labels share eight equal row gaps of the frame height.
            float wH = (Wind_Height - marginTop - marginBottom) / 8f;
            for (int i = 0; i < TV_DB1.length; i++) {//y轴dB
                canvas.drawText(TV_DB1[i], 8, marginTop + frameTextSize / 2 + i * wH, P_FrameText);
            }

            // Baseline of the frequency labels, half a text size above the view bottom, inside
            // marginBottom.
            float freqText = Wind_Height - frameTextSize / 2;

            canvas.drawText(TV_Freq00, marginLeft - frameTextSize / 2, freqText, P_FrameText);
            // One pass per decade: each starts at marginLeft + i*bandWidth and walks the gap
            // offsets. For example, x3 lies 0.4 of a decade in, close to log10(50/20), about
            // 0.398, so "50" lines up with the curve. The right-most labels are shifted further
            // left so they stay inside the view.
            for (int i = 0; i <= 2; i++) {
                currentX = marginLeft + bandWidth * i;

                float x1 = currentX + gapA;
                float x2 = x1 + gapB;
                float x3 = x2 + gapC;
                float x4 = x3 + gapD;
                float x5 = x4 + gapE;
                float x6 = x5 + gapF;
                float x7 = x6 + gapG;
                float x8 = x7 + gapH;
                float x9 = x8 + gapI;

                if (i == 0) {
                    canvas.drawText(TV_Freq0[0], x1 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[1], x2 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[2], x3 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[3], x4 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[4], x5 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[5], x6 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[6], x7 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[7], x8 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq0[8], x9 - frameTextSize, freqText, P_FrameText);
                } else if (i == 1) {
                    canvas.drawText(TV_Freq1[0], x1 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[1], x2 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[2], x3 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[3], x4 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[4], x5 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[5], x6 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[6], x7 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[7], x8 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq1[8], x9 - frameTextSize / 2, freqText, P_FrameText);
                } else {
                    canvas.drawText(TV_Freq2[0], x1 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[1], x2 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[2], x3 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[3], x4 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[4], x5 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[5], x6 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[6], x7 - frameTextSize / 2, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[7], x8 - frameTextSize, freqText, P_FrameText);
                    canvas.drawText(TV_Freq2[8], x9 - frameTextSize * 3 / 2, freqText, P_FrameText);
                }
            }
            //*****************绘制内部线，并划区域**********************
            float yh = (Wind_Height - marginTop - marginBottom) / 8;
            for (int i = 1; i <= 7; i++) {
                float x0 = marginLeft + frameInsideWith;
                float y0 = marginTop + i * yh;
                float x1 = FrameRight - frameInsideWith;
                canvas.drawLine(x0, y0, x1, y0, (i == 4 ? P_FrameMidLine : P_FrameInside));
            }
            // Vertical grid lines at the same nine offsets per decade as the labels, inset by
            // frameInsideWith at the top and bottom.
            for (int i = 0; i <= 2; i++) {
                float vLine1 = marginLeft + bandWidth * i + gapA;
                float vLine2 = vLine1 + gapB;
                float vLine3 = vLine2 + gapC;
                float vLine4 = vLine3 + gapD;
                float vLine5 = vLine4 + gapE;
                float vLine6 = vLine5 + gapF;
                float vLine7 = vLine6 + gapG;
                float vLine8 = vLine7 + gapH;
                float vLine9 = vLine8 + gapI;
                canvas.drawLine(vLine1, marginTop + frameInsideWith, vLine1, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine2, marginTop + frameInsideWith, vLine2, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine3, marginTop + frameInsideWith, vLine3, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine4, marginTop + frameInsideWith, vLine4, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine5, marginTop + frameInsideWith, vLine5, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine6, marginTop + frameInsideWith, vLine6, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine7, marginTop + frameInsideWith, vLine7, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine8, marginTop + frameInsideWith, vLine8, FrameBottom - frameInsideWith, P_FrameInside);
                canvas.drawLine(vLine9, marginTop + frameInsideWith, vLine9, FrameBottom - frameInsideWith, P_FrameInside);
            }
            //*****************绘制边界线**********************
            canvas.drawLine(marginLeft - frameInsideWith, marginTop, FrameRight + frameInsideWith, marginTop, P_FrameOutSide);
            canvas.drawLine(marginLeft - frameInsideWith, FrameBottom, FrameRight + frameInsideWith, FrameBottom, P_FrameOutSide);

            canvas.drawLine(marginLeft, marginTop, marginLeft, FrameBottom, P_FrameOutSide);
            canvas.drawLine(FrameRight, marginTop, FrameRight, FrameBottom, P_FrameOutSide);
        }

        // Adds every band's dB and both crossovers at each grid point. Because the terms are in
        // dB, this equals the product of the linear gains.
        for (int i = 0; i < 241; i++) {//计算得出总数据
            totalResponse[i] = 0;
            for (int j = 0; j < ScalpInfo.MAX_OUT_EQ; j++) {
                totalResponse[i] += peqResponses[j][i];
            }
            totalResponse[i] += hpfResponse[i];
            totalResponse[i] += lpfResponse[i];
        }


        // Maps the summed dB and each grid frequency to screen coordinates with the full frame
        // height and width.
        for (int i = 0; i < 241; i++) {
            yCoords[i] = DocToHightF(totalResponse[i], FrameHeight);
            xCoords[i] = DocToWidthF(EQflag.FREQ241[i], FrameWidth);

            // When the grid is shown, points beyond ±20 dB are pinned to the frame edges so the
            // curve does not leave the frame.
            if (!bool_HideBg) {
                if (yCoords[i] > Wind_Height - marginBottom) {
                    yCoords[i] = Wind_Height - marginBottom;
                } else if (yCoords[i] < marginTop) {
                    yCoords[i] = marginTop;
                }
            }
        }
        //connect lines
        for (int i = line_start; i < line_end; i++) {
            // Joins neighbouring points. x is indexed from 0 and y from line_start, which are the
            // same with the default range of 0 to 240.
            canvas.drawLine((float) xCoords[i - line_start], (float) yCoords[i], (float) xCoords[i + 1 - line_start], (float) yCoords[i + 1], P_EQLine);
        }

        //draw out-side line rectangle
        canvas.drawLine(marginLeft - frameInsideWith, marginTop, FrameRight + frameInsideWith, marginTop, P_FrameOutSide);
        canvas.drawLine(marginLeft - frameInsideWith, FrameBottom, FrameRight + frameInsideWith, FrameBottom, P_FrameOutSide);

        canvas.drawLine(marginLeft, marginTop, marginLeft, FrameBottom, P_FrameOutSide);
        canvas.drawLine(FrameRight, marginTop, FrameRight, FrameBottom, P_FrameOutSide);
        // Handles are drawn last so they stay visible above the curve and the border.
        this.DrawHiAndLowFreq(canvas);
        this.DrawSegmentEQ(canvas);

    }


    /**
     * Sizes the view from the measure specs and derives the frame, using margins from init. It
     * also sets the per-decade width, the nine grid gap offsets and bwStap that onDraw,
     * DrawSegmentEQ and setHighFreq depend on.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Wind_Height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        Wind_Width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);

        setMeasuredDimension(Wind_Width, Wind_Height);

        float height = Wind_Height;
        float width = Wind_Width;
        MidY = marginTop + (height - marginTop - marginBottom) / 2;
        // The frame is the view minus its margins. FrameRight and FrameBottom are its outer edges
        // in view coordinates.
        FrameWidth = width - marginLeft - marginRight;
        FrameHeight = height - marginTop - marginBottom;
        FrameRight = width - marginRight;
        FrameBottom = height - marginBottom;
        // Truncated to whole pixels. For example, a 1000 px frame gives 4 px per index, so 241
        // indices span 964 px.
        bwStap = (int) (FrameWidth / 241f);

        System.out.println("BUG bwsTap?>>>" + bwStap);

        currentX = marginLeft;

        // One third of the frame width per decade, matching DocToWidthF's width/3 per decade.
        bandWidth = (width - currentX - marginRight) / 3;

        // The first two gaps split 0.3 of a decade as 0.18 and 0.12.
        gapA = bandWidth * 3 / 10 * 3 / 5;
        gapB = bandWidth * 3 / 10 * 2 / 5;

        // The next six gaps take 0.4 of a decade times 1/4 down to 1/9, about 0.398 in total. The
        // running position reaches about 0.698 at the eighth line, close to log10(5), about 0.699.
        gapC = bandWidth * 4 / 10 * 1 / 4;
        gapD = bandWidth * 4 / 10 * 1 / 5;
        gapE = bandWidth * 4 / 10 * 1 / 6;
        gapF = bandWidth * 4 / 10 * 1 / 7;
        gapG = bandWidth * 4 / 10 * 1 / 8;
        gapH = bandWidth * 4 / 10 * 1 / 9;

        // The last gap adds 0.3, so the ninth line falls about 0.998 of the way across, just short
        // of the next decade's start.
        gapI = bandWidth * 3 / 10;


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reports drags to the listener without changing output_data. Returning true for every event,
     * including ACTION_DOWN, keeps the following move events of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float gapX = 0;
        float gapY = 0;
        int[] output_value;
        switch (action) {
            // The press position is only stored in locals; nothing is reported until the finger
            // moves.
            case MotionEvent.ACTION_DOWN:
                gapX = event.getX();
                gapY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dotG = 0;
                // Modes 1 and 2 report a crossover grid index, clamped against the other
                // crossover, as the first value with 0 as the second. Other modes report level
                // step and grid index.
                switch (ScrollType) {
                    case 1:
                        dotG = setHighFreq(event.getX(), 1);//LF
                        if (mOnManualEQDrawChangeListener != null)
                            mOnManualEQDrawChangeListener.onProgressChanged(this, dotG, 0, true);
                        break;
                    case 2:
                        dotG = setHighFreq(event.getX(), 2);//HF
                        if (mOnManualEQDrawChangeListener != null)
                            mOnManualEQDrawChangeListener.onProgressChanged(this, dotG, 0, true);
                        break;
                    default:
                        // The listener gets the level step from 0 to 400 first and the grid index
                        // from 0 to 240 second.
                        output_value = setLevel(event.getY(), event.getX());
                        if (mOnManualEQDrawChangeListener != null)
                            mOnManualEQDrawChangeListener.onProgressChanged(this, output_value[0], output_value[1], true);
                        break;

                }
                // The redraw reuses the current response arrays, so the curve moves only after the
                // listener sends new data through SetManualEQData.
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Copies the band and crossover settings field by field into output_data, sets the drag mode
     * and recomputes all responses. data.EQ needs at least ScalpInfo.MAX_OUT_EQ entries.
     */
    public void SetManualEQData(Output_Data data, int scroll) {
        int i;
        // Copies values rather than keeping data's band objects, so later changes to the caller's
        // object do not show here until the next call.
        for (i = 0; i < ScalpInfo.MAX_OUT_EQ; i++) {
            output_data.EQ[i].freq = data.EQ[i].freq;
            output_data.EQ[i].level = data.EQ[i].level;
            output_data.EQ[i].bw = data.EQ[i].bw;
            output_data.EQ[i].shf_db = data.EQ[i].shf_db;
            output_data.EQ[i].type = data.EQ[i].type;
        }
        // The drag mode is updated together with the data, so the next move event uses the new
        // mode.
        ScrollType = scroll;
        output_data.h_freq = data.h_freq;
        output_data.h_filter = data.h_filter;
        output_data.h_level = data.h_level;
        output_data.l_freq = data.l_freq;
        output_data.l_filter = data.l_filter;
        output_data.l_level = data.l_level;
        // Recomputes the responses only after every field is copied, so each filter sees one
        // consistent set of settings.
        UpdateEQFilter();
    }

    /**
     * Callback for drags. The two ints are either a crossover grid index and 0, or a level step
     * and grid index, depending on ScrollType; fromUser is always true from onTouchEvent.
     */
    public interface OnManualEQDrawChangeListener {
        /**
         * Notification that the progress level has changed.
         */
        void onProgressChanged(Manual_EQ eqPathView, int progressA1, int progressB1, boolean fromUser);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setEQDrawChangeListener(OnManualEQDrawChangeListener listener) {
        mOnManualEQDrawChangeListener = listener;
    }

    /**
     * Changes the drag mode without recomputing or redrawing, and takes effect on the next move
     * event.
     */
    public void setScrollType(int type) {
        ScrollType = type;
    }
}
