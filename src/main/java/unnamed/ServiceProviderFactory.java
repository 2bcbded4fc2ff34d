/*
 * Builds a ServiceProvider on each call to get. It holds three providers, but resolves only the
 * environment one at get time and passes the other two on unresolved. The module's result is then
 * passed through yd5.d before being returned. create is the same as the constructor, and
 * provideInstance builds an instance without a factory object.
 */
package unnamed;

public final class ServiceProviderFactory implements wd5<ServiceProvider> {
    public final zd5<ServiceEnvironment> environmentProvider;
    public final zd5<ServiceComponent> componentProvider;
    public final zd5<ServiceOptions> optionsProvider;

    public ServiceProviderFactory(zd5<ServiceEnvironment> environmentProvider, zd5<ServiceComponent> componentProvider, zd5<ServiceOptions> optionsProvider) {
        this.environmentProvider = environmentProvider;
        this.componentProvider = componentProvider;
        this.optionsProvider = optionsProvider;
    }

    public static ServiceProviderFactory create(zd5<ServiceEnvironment> environmentProvider, zd5<ServiceComponent> componentProvider, zd5<ServiceOptions> optionsProvider) {
        return new ServiceProviderFactory(environmentProvider, componentProvider, optionsProvider);
    }

    public static ServiceProvider provideInstance(ServiceEnvironment environment, zd5<ServiceComponent> componentProvider, zd5<ServiceOptions> optionsProvider) {
        return yd5.d(ServiceModule.INSTANCE.provideServiceProvider(environment, componentProvider, optionsProvider));
    }

    @Override
    public ServiceProvider get() {
        // Each call resolves the environment again and builds a new instance; nothing is cached
        // here.
        return provideInstance(this.environmentProvider.get(), this.componentProvider, this.optionsProvider);
    }
}
