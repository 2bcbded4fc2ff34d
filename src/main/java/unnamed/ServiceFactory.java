/*
 * Creates the Service by passing the image loader, resource source, config source and context
 * unchanged into a new ServiceImpl.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements ComponentFactory.ServiceCreator {
    @Override
    public Service create(ImageLoader imageLoader, ResourceSource resourceSource,
                               ConfigSource configSource, Context context) {
        return new ServiceImpl(imageLoader, resourceSource, configSource, context);
    }
}
