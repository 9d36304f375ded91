// Stand-in for androidx.media3.exoplayer.upstream.DefaultBandwidthMeter (media3 is not served).
package androidx.media3.exoplayer.upstream;

public class DefaultBandwidthMeter {
}
