/*
 * Opens an asset as an AssetFileDescriptor for Glide. The base fetcher keeps the manager and path
 * and calls loadResource to open the descriptor, then close to release it once the fetch ends.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

public class AssetFdLoader extends AssetPathFetcher<AssetFileDescriptor> {
  public AssetFdLoader(AssetManager assetManager, String path) {
    super( assetManager, path );
  }

  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    return AssetFileDescriptor.class;
  }


  @Override
  public void close(AssetFileDescriptor assetFileDescriptor) throws IOException {
    assetFileDescriptor.close();
  }

  @Override
  public AssetFileDescriptor loadResource(AssetManager assetManager, String path) throws IOException {
    // openFd works only on assets stored uncompressed in the package, and throws IOException for
    // compressed ones.
    return assetManager.openFd( path );
  }
}
