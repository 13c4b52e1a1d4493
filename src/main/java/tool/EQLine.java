/*
 * Draws the summed filter response of one Output_Data. SetEQLineData fills the curve: it starts
 * from the high-pass and low-pass dB arrays returned by EQAlgorithmUtil, adds 31 bands through
 * addPEQ and invalidates. onDraw then maps the stored values onto the view. Before the first call
 * the array is all zero, so a flat 0 dB line is drawn.
 */
package tool;

import DataStructure.Output_Data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import comon.Common;
import comon.EQflag;

import dataGeneral.EQAlgorithmUtil;

/**
 * Display-only response curve of one output: the 31 peaking bands plus the high- and low-pass,
 * summed in dB on the 241-point grid and drawn over 20 Hz..20 kHz (log) and -20..+20 dB.
 */
public class EQLine extends View {

    private static final int POINTS = 241;
    private static final int BANDS = 31;
    private static final double DB_RANGE = 20;

    /**
     * dB for each grid point of EQflag.FREQ241; overwritten in full on each SetEQLineData and
     * reused across draws.
     */
    private final double[] response = new double[POINTS];
    private final Paint paintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public EQLine(Context context) {
        this(context, null);
    }

    public EQLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EQLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        paintFrame.setColor(Color.parseColor("#5A5F66"));
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(1 * d);
        paintLine.setColor(Color.parseColor("#1E88E5"));
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(2 * d);
    }

    /** Computes data's summed response and redraws. */
    public void SetEQLineData(Output_Data data) {
        double[] hpf = EQAlgorithmUtil.UpdateHPF(data);
        double[] lpf = EQAlgorithmUtil.UpdateLPF(data);
        for (int i = 0; i < POINTS; i++) {
            // Plain assignment clears the previous curve before the bands accumulate with +=.
            response[i] = hpf[i] + lpf[i];
        }
        for (int n = 0; n < BANDS; n++) {
            addPEQ(data.EQ[n].freq, data.EQ[n].level, data.EQ[n].bw);
        }
        invalidate();
    }

    /** Peaking band as Manual_EQ.UpDataPEQ computes it (level 600 = 0 dB, bw capped at 291). */
    private void addPEQ(int freq, int level, int bw) {
        if (bw > Common.EQ_BW_MAX) bw = Common.EQ_BW_MAX;
        double frequncy = EQflag.FREQ241[indexOfFreq(freq)];
        // Example: level 660 gives 6.0 dB, and qk below becomes 10^(6/40), about 1.41.
        double GAIN = (double) (level - Common.EQ_LEVEL_ZERO) / 10;
        double BW = bw * 0.01 + 0.05;
        // 6.544985e-5 equals the 6.2831852/96000 factor used per point below, so the centre and
        // grid frequencies share one radians-per-sample scale.
        double omega = 6.544985e-5 * frequncy;
        double qk = Math.pow(10, GAIN / 40);
        double sinOmega = Math.sin(omega);
        double alp_ha = Math.sinh((0.34657359) * BW * omega / sinOmega) * sinOmega;
        // a0 is the reciprocal of the denominator's leading term, so every coefficient is
        // normalised by it.
        double a0 = 1 / (alp_ha / qk + 1);
        double a1 = Math.cos(omega) * -2 * a0;
        double a2 = (1 - alp_ha / qk) * a0;
        double b0 = (alp_ha * qk + 1) * a0;
        double b1 = Math.cos(omega) * -2 * a0;
        double b2 = (1 - alp_ha * qk) * a0;
        for (int i = 0; i < POINTS; i++) {
            double pointOmega = EQflag.FREQ241[i] * 6.2831852 / 96000;
            // x and y are the real and imaginary parts of z + a1 + a2/z at z = e^(jω), whose
            // magnitude equals the denominator's; temp holds its square.
            double x = Math.cos(pointOmega) + a1 + a2 * Math.cos(pointOmega);
            double y = Math.sin(pointOmega) - a2 * Math.sin(pointOmega);
            double temp = x * x + y * y;
            x = b0 * Math.cos(pointOmega) + b1 + b2 * Math.cos(pointOmega);
            y = b0 * Math.sin(pointOmega) - b2 * Math.sin(pointOmega);
            // At 0 dB gain qk is 1, so numerator and denominator match and the band adds exactly 0
            // dB.
            response[i] += Math.log10(Math.sqrt((x * x + y * y) / temp)) * 20;
        }
    }

    /** Nearest grid index, as Manual_EQ.indexOfFreq. */
    private static int indexOfFreq(double freq) {
        // Takes the first grid point at or above freq, then steps back one if the lower neighbour
        // is strictly closer. Ties go up, and a freq above the table gives 240.
        for (int i = 0; i < POINTS; i++) {
            if (EQflag.FREQ241[i] >= freq) {
                if (i > 0 && (freq - EQflag.FREQ241[i - 1]) < (EQflag.FREQ241[i] - freq)) {
                    return i - 1;
                }
                return i;
            }
        }
        return POINTS - 1;
    }

    private float xOf(double freq, float w) {
        // Spans three decades from 20 Hz: 20 Hz maps to 0, 200 Hz to w/3 and 20 kHz to w.
        return (float) (w * Math.log10(freq / 20) / 3);
    }

    private float yOf(double db, float h) {
        // Values beyond ±20 dB are pinned to the edge; 0 dB lands at h/2 and +10 dB at h/4.
        db = Math.max(-DB_RANGE, Math.min(DB_RANGE, db));
        return (float) (h / 2 - db * h / (2 * DB_RANGE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        canvas.drawRect(0, 0, w, h, paintFrame);
        // Grid lines at -10, 0 and +10 dB, then at 100 Hz, 1 kHz and 10 kHz.
        for (double db = -10; db <= 10; db += 10) {
            canvas.drawLine(0, yOf(db, h), w, yOf(db, h), paintFrame);
        }
        for (double f = 100; f < 20000; f *= 10) {
            canvas.drawLine(xOf(f, w), 0, xOf(f, w), h, paintFrame);
        }
        path.reset();
        for (int i = 0; i < POINTS; i++) {
            float x = xOf(EQflag.FREQ241[i], w);
            float y = yOf(response[i], h);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        canvas.drawPath(path, paintLine);
    }
}
