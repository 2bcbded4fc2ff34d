/*
 * A Factory that builds an AppService from four components, taken from providers for core, config,
 * state and reporting. Each call to get asks every provider again, in that order, and builds a new
 * AppService. create and newInstance are static shortcuts for making the factory and making a
 * service directly.
 */
package unnamed;

public final class ServiceProvider implements Factory<AppService> {
  public final Provider<CoreComponent> mainProvider;
  public final Provider<ConfigComponent> configProvider;
  public final Provider<StateComponent> stateProvider;

  public final Provider<ReportingComponent> reportingProvider;

  public ServiceProvider(
    Provider<CoreComponent> mainProvider,
    Provider<ConfigComponent> configProvider,
    Provider<StateComponent> stateProvider,
    Provider<ReportingComponent> reportingProvider) {
    this.mainProvider = mainProvider;
    this.configProvider = configProvider;
    this.stateProvider = stateProvider;
    this.reportingProvider = reportingProvider;
  }

  @Override
  public AppService get() {
    return newInstance( mainProvider.get(), configProvider.get(), stateProvider.get(), reportingProvider.get() );
  }

  public static ServiceProvider create(Provider<CoreComponent> mainProvider, Provider<ConfigComponent> configProvider, Provider<StateComponent> stateProvider, Provider<ReportingComponent> reportingProvider) {
    return new ServiceProvider( mainProvider, configProvider, stateProvider, reportingProvider );
  }

  public static AppService newInstance(CoreComponent mainComp, ConfigComponent configComp, StateComponent stateComp, ReportingComponent reportingComp) {
    return new AppService( mainComp, configComp, stateComp, reportingComp );
  }
}
