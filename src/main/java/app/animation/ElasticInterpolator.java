package app.animation;

public class ElasticInterpolator implements EaseCallback {
    public float easeOffset(float progress, float internalPct) {
        // Linear part capped at 1, plus a parabolic overshoot past the threshold
        float ratio = Math.min(1.0F, Math.abs(progress / internalPct));
        double overshoot = Math.max(0.0F, Math.min(Math.abs(progress) - internalPct, internalPct * 2.0F) / internalPct) / 4.0F;
        // For internalPct 10: progress 5 gives 5, progress 20 gives 10 + 7.5, truncated to 17.
        return (int)(internalPct * ratio + (float)(overshoot - Math.pow(overshoot, 2.0D)) * 2.0F * internalPct * 2.0F);
    }
}
