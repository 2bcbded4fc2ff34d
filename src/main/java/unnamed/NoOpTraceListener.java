/*
 * A trace listener whose start callback does nothing and whose end callback forwards itself and
 * every argument to TraceListenerDefaults.onTraceEnd.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTraceListener implements TraceListener {
  @Override
  public void onTraceStart(
    String serviceName,
    long traceId,
    long spanId,
    long parentSpanId,
    TimeUnit timeUnit,
    long startTimestamp
  ) {
  }

  @Override
  public void onTraceEnd(
    String serviceName,
    long traceId,
    long spanId,
    long parentSpanId,
    TimeUnit timeUnit,
    int startTimestamp
  ) {
    TraceListenerDefaults.onTraceEnd(
      this,
      serviceName,
      traceId,
      spanId,
      parentSpanId,
      timeUnit,
      startTimestamp
    );
  }

}
