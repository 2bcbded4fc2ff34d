/*
 * Implements the reporter interface with an empty body, and the constructor ignores its host
 * argument.
 */
package unnamed;

import com.yandex.metrica.rtm.client.IServiceReporter;

public class YandexServiceReporter implements IServiceReporter {

    public YandexServiceReporter(ReporterHost host) {
    }
}
