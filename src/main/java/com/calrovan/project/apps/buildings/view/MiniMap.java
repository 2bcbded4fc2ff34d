/*
 * Draws a square mini map around a building footprint: gray chunk squares, a grid, a translucent
 * footprint rectangle and a pin bitmap at an end marker. Callers set position, rotation, size and
 * end, then call refresh. refresh turns block coordinates into map cells using an offset that fits
 * footprint and marker into the square, and asks the static MapTiles cache for the 16-block chunks
 * under the footprint. MapTiles passes new chunk coordinates to LeveldbLib on a worker thread,
 * marks chunks from the returned values, notifies the MapListener and posts an invalidate. onDraw
 * then paints from the cache and markerPos.
 */
package com.calrovan.project.apps.buildings.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calrovan.project.R;
import com.calrovan.project.leveldb.LeveldbLib;

import java.util.ArrayList;
import java.util.List;

public class MiniMap extends View {

    /**
     * Largest absolute x or z that setPosition accepts; a larger value throws before the position
     * changes.
     */
    public final int maxCoord = 29999000;

    public Paint borderPaint;
    public Paint gridPaint;
    public Paint viewportFillPaint;
    public Paint viewportStrokePaint;
    public Paint bitmapPaint;
    public Paint grayPaint;
    public Paint extraGrayPaint;

    public Rect viewRect = new Rect();
    public Rect scratchRect = new Rect();

    // [0], [1]: end marker position; [2], [3]: building origin; both in map cells
    public float[] markerPos = new float[4];
    public MapListener mapListener;
    public int rotationBuild;

    /**
     * refresh stores this, and onDraw hands it back to refresh, which calls getActivity on it. So
     * refresh must run once before the first draw.
     */
    public ActivityProvider activityProvider = null;
    public Bitmap positionBitmap;

    public int getXBuild() {
        return xBuild;
    }

    public int getZBuild() {
        return zBuild;
    }

    /**
     * Building origin in block coordinates. sizeX and sizeZ are the footprint, swapped on screen
     * when rotated, and sizeAll is the map side in cells, set by refresh.
     */
    public int xBuild, zBuild;
    public boolean rotated;
    public int sizeX, sizeZ, sizeAll;
    public int endZ, endX;
    /**
     * Static, so every MiniMap shares one chunk cache and one worker thread, and chunks loaded for
     * one view are reused by the next.
     */
    public static final MapTiles tiles = new MapTiles();
    /**
     * While true, refresh skips the layout math and requests tiles with zero offsets. The first
     * onDraw clears it.
     */
    public boolean needsRebuild = true;

    /**
     * Converts density-independent pixels to screen pixels; for example, 3 dp at density 2 gives 6
     * px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public MiniMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        int primary = getResources().getColor(R.color.primary);
        int lightGray = getResources().getColor(R.color.light_gray);
        int extraLightGray = getResources().getColor(R.color.extra_light_gray);

        borderPaint = new Paint();
        borderPaint.setColor(primary);
        borderPaint.setStrokeWidth(dpToPx(3));

        gridPaint = new Paint();
        gridPaint.setColor(primary);
        gridPaint.setStrokeWidth(dpToPx(1));

        viewportFillPaint = new Paint();
        // The fill is the primary colour at alpha 0x55 so chunks under the footprint show through.
        // The stroke rebuilds the colour without alpha, so the outline is opaque.
        viewportFillPaint.setColor(Color.argb(0x55,
                Color.red(primary), Color.green(primary), Color.blue(primary)));
        viewportFillPaint.setStyle(Paint.Style.FILL);

        viewportStrokePaint = new Paint();
        viewportStrokePaint.setColor(Color.rgb(
                Color.red(primary), Color.green(primary), Color.blue(primary)));
        viewportStrokePaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint();

        positionBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.buildings_position_map);

        grayPaint = new Paint();
        // Both grays are rebuilt from red, green and blue only, which drops any alpha in the
        // colour resource.
        grayPaint.setColor(Color.rgb(
                Color.red(lightGray), Color.green(lightGray), Color.blue(lightGray)));
        grayPaint.setStyle(Paint.Style.FILL);

        extraGrayPaint = new Paint();
        extraGrayPaint.setColor(Color.rgb(
                Color.red(extraLightGray), Color.green(extraLightGray), Color.blue(extraLightGray)));
        extraGrayPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Volatile because loadTilesAsync sets it on the caller's thread and clears it on a waiting
     * thread. While it is true, further loadTilesAsync calls return without any callback.
     */
    public volatile boolean busy = false;

    public void refresh(MiniMap.ActivityProvider activityProvider, boolean force, boolean textUpdate) {
        this.activityProvider = activityProvider;
        if (needsRebuild) {
            tiles.update(activityProvider.getActivity(), mapListener, force, textUpdate,
                    xBuild, zBuild, rotated, sizeX, sizeZ, 0, 0, this::postInvalidate);

        } else {
            // A rotation of 90 or -90 swaps the footprint's width and depth; any other value keeps
            // them.
            rotated = rotationBuild == 90 || rotationBuild == -90;

            // The map's low corner is the smaller of end and origin on each axis. The far corner
            // is pushed out to cover at least the whole footprint.
            int startX = endX > xBuild ? xBuild : endX;
            int startZ = endZ > zBuild ? zBuild : endZ;
            int safeEndX = endX;
            int safeEndZ = endZ;
            if (rotated) {
                if (endX < xBuild + sizeZ) safeEndX = xBuild + sizeZ;
                if (endZ < zBuild + sizeX) safeEndZ = zBuild + sizeX;
            } else {
                if (endX < xBuild + sizeX) safeEndX = xBuild + sizeX;
                if (endZ < zBuild + sizeZ) safeEndZ = zBuild + sizeZ;
            }

            // mapScale enlarges the map by the pin's height relative to the view, leaving room for
            // the pin drawn above the marker. Example: origin (0,0), unrotated size 10 by 4, end
            // (5,20), view 200 px high, pin 50 px. The spans are 10 and 20, mapScale is 1.25 and
            // sizeAll is 25.
            float mapScale = (positionBitmap.getHeight() + getHeight()) / (float) getHeight();
            sizeAll = (int) (Math.max(safeEndX - startX, safeEndZ - startZ) * mapScale);

            if (mapListener != null) mapListener.onSizeChanged(sizeAll);

            // Continuing the example: padding is (25-20)/2 = 2 and the narrower x span gets
            // padXExtra (20-10)/2 = 5. That gives corrX 7 and corrZ 2, so the end sits at cell
            // (12,22) and the origin at (7,2).
            int padding = (sizeAll - Math.max(safeEndX - startX, safeEndZ - startZ)) / 2;
            int padXExtra = (safeEndX - startX) < (safeEndZ - startZ) ? ((safeEndZ - startZ) - (safeEndX - startX)) / 2 : 0;
            int padZExtra = (safeEndZ - startZ) < (safeEndX - startX) ? ((safeEndX - startX) - (safeEndZ - startZ)) / 2 : 0;

            int corrX = padding + padXExtra - startX;
            int corrZ = padding + padZExtra - startZ;

            markerPos[0] = endX + corrX;
            markerPos[1] = endZ + corrZ;
            markerPos[2] = xBuild + corrX;
            markerPos[3] = zBuild + corrZ;

            // Cached chunks only get their screen position moved by the new offsets; uncached ones
            // are loaded in the background.
            tiles.update(activityProvider.getActivity(), mapListener, force, textUpdate,
                    xBuild, zBuild, rotated, sizeX, sizeZ,
                    corrX, corrZ, this::postInvalidate);
        }
    }

    public void loadTilesAsync(ResultCallback callback, int markerX, int markerZ) {
        // If a lookup thread is running, a helper thread waits for it and then calls back from
        // that helper thread; otherwise the callback runs at once on the caller's thread. The size
        // reported is the whole cache's chunk count, not just the chunks under the footprint.
        if (busy) return;
        if (MiniMap.tiles.worker != null) {
            // wait for the running tile lookup before reporting
            busy = true;
            new Thread(() -> {
                try {
                    MiniMap.tiles.worker.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                busy = false;
                callback.onResult(MiniMap.tiles.buildMarkerText(true, markerX, markerZ, rotated, sizeX, sizeZ), tiles.chunks.size());
            }).start();
        } else {
            callback.onResult(MiniMap.tiles.buildMarkerText(true, markerX, markerZ, rotated, sizeX, sizeZ), tiles.chunks.size());
        }
    }

    public void setPosition(MiniMap.ActivityProvider activityProvider, int x, int z) throws Exception {
        // Checks the range before changing anything, then refreshes with textUpdate true, which
        // reaches the listener as its first flag.
        if (Math.abs(x) > maxCoord || Math.abs(z) > maxCoord) throw new Exception("going beyond");
        xBuild = x;
        zBuild = z;
        refresh(activityProvider, false, true);
    }

    /**
     * Like setSize and setEnd, this only stores values; nothing is reloaded or redrawn until
     * refresh runs.
     */
    public void setPositionAndRotation(int x, int z, int r) {
        xBuild = x;
        zBuild = z;
        rotationBuild = r;
    }

    public void setSize(int x, int z) {
        sizeX = x;
        sizeZ = z;
    }

    public void setRotation(MiniMap.ActivityProvider activityProvider, int r) {
        rotationBuild = r;
        refresh(activityProvider, false, false);
    }

    public void setEnd(int x, int z) {
        endX = x;
        endZ = z;
    }

    /**
     * The short cast keeps small rotation values such as 90 or -90 unchanged.
     */
    public short getRotationBuild() {
        return (short) rotationBuild;
    }

    public int getRotationBuildInt() {
        return rotationBuild;
    }

    public int getSizeAll() {
        return sizeAll;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The flag is cleared before refresh, so refresh takes its layout branch and fills
        // markerPos and sizeAll before they are used below.
        if (needsRebuild) {
            needsRebuild = false;
            refresh(activityProvider, false, false);
        }

        int canvasSize = Math.min(canvas.getWidth(), canvas.getHeight());
        // Cells span the smaller canvas side minus the border on both sides; for example, 400 px
        // with a 6 px border and sizeAll 25 gives 15.52 px per cell.
        float cellSize = (canvasSize - borderPaint.getStrokeWidth() * 2) / sizeAll;

        tiles.drawChunks(canvas, scratchRect, grayPaint, extraGrayPaint,
                cellSize, borderPaint.getStrokeWidth(), xBuild, zBuild, rotated, sizeX, sizeZ);

        canvas.drawLine(0, 0, canvas.getWidth(), 0, borderPaint);
        canvas.drawLine(0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight(), borderPaint);
        canvas.drawLine(0, 0, 0, canvas.getHeight(), borderPaint);
        canvas.drawLine(canvas.getWidth(), 0, canvas.getWidth(), canvas.getHeight(), borderPaint);

        // Grid lines are drawn only when a cell is more than 10 px wider than a grid line.
        if (cellSize > gridPaint.getStrokeWidth() + 10) {
            for (int i = 0; i <= sizeAll; i++) {
                float pos = i * cellSize + borderPaint.getStrokeWidth();
                canvas.drawLine(pos, 0, pos, canvas.getHeight(), gridPaint);
                canvas.drawLine(0, pos, canvas.getWidth(), pos, gridPaint);
            }
        }

        int vpLeft = (int) (markerPos[2] * cellSize + borderPaint.getStrokeWidth());
        // The y axis is flipped so larger z sits higher. The view is square (see onMeasure), so
        // width also stands for height.
        int vpBottom = canvas.getWidth() - (int) (markerPos[3] * cellSize + borderPaint.getStrokeWidth());
        int vpWidth = (int) ((rotated ? sizeZ : sizeX) * cellSize);
        int vpHeight = (int) ((rotated ? sizeX : sizeZ) * cellSize);
        viewRect.set(vpLeft, vpBottom, vpLeft + vpWidth, vpBottom - vpHeight);
        canvas.drawRect(viewRect, viewportFillPaint);
        canvas.drawRect(viewRect, viewportStrokePaint);

        // The pin is centred horizontally on the end cell, with its bottom edge on that cell.
        int posLeft = (int) (markerPos[0] * cellSize + borderPaint.getStrokeWidth()) - positionBitmap.getWidth() / 2;
        int posTop = canvas.getWidth() - (int) (markerPos[1] * cellSize + borderPaint.getStrokeWidth()) - positionBitmap.getHeight();
        canvas.drawBitmap(positionBitmap, posLeft, posTop, bitmapPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller offered size for both sides, so the drawing code can use width as
        // height.
        int size = Math.min(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(size, size);
    }

    public interface ActivityProvider {
        Activity getActivity();
    }

    public void setMapListener(MapListener listener) {
        mapListener = listener;
    }

    public interface MapListener {
        /**
         * textUpdate echoes the flag given to update, isError is true when any marked chunk was
         * found, and buildText lists those chunks' centres.
         */
        void onTilesReady(boolean textUpdate, boolean isError, String buildText);

        void onSizeChanged(int newSize);
    }

    public interface ResultCallback {
        void onResult(String text, int size);
    }

    public static class MapTiles {
        /**
         * Holds every chunk requested since the last forced update. update adds to it, and
         * computeTiles marks entries on the worker thread.
         */
        public List<Chunk> chunks = new ArrayList<>();
        public boolean built = false;
        /**
         * Non-null while a lookup thread runs. update returns early while it is set, and the
         * thread clears it when it finishes.
         */
        public Thread worker = null;

        public static class Chunk {
            public final int baseX, baseZ;
            public final int tileX, tileZ;
            public int screenX, screenY;
            public boolean visible = false, marked = false;

            public Chunk(int chunkX, int chunkZ, int corrX, int corrZ) {
                // base is the chunk's low corner in blocks; the screen position adds the map
                // offset computed by refresh.
                this.baseX = chunkX * 16;
                this.baseZ = chunkZ * 16;
                this.tileX = chunkX;
                this.tileZ = chunkZ;
                this.updateScreenPos(corrX, corrZ);
            }

            public void updateScreenPos(int corrX, int corrZ) {
                this.screenX = baseX + corrX;
                this.screenY = baseZ + corrZ;
            }

            public void draw(Canvas canvas, Rect rec, Paint p, float cellSize, float sw) {
                // Width stands in for height because the view is square. y is flipped so z grows
                // upwards, and the square is shifted by half the border width.
                int viewHeight = canvas.getWidth();
                int left = (int) (screenX * cellSize + sw);
                int bottom = viewHeight - (int) (screenY * cellSize + sw);
                int half = (int) (sw / 2f);
                int size = (int) (cellSize * 16f);
                rec.set(left - half, bottom - half, left + size - half, bottom - size - half);
                canvas.drawRect(rec, p);
            }
        }

        private void computeTiles(List<Chunk> chunksToCalc, MapListener callback, boolean msgError,
                                  int markerX, int markerZ, boolean rotated, int sizeX, int sizeZ,
                                  Invalidator invalidator) {
            // Coordinates are packed in pairs, z before x, one pair per chunk in list order.
            int size = chunksToCalc.size() * 2;
            int[] coordsArray = new int[size];
            for (int i = 0; i < chunksToCalc.size(); ++i) {
                coordsArray[i * 2] = chunksToCalc.get(i).tileZ;
                coordsArray[i * 2 + 1] = chunksToCalc.get(i).tileX;
            }
            // result: two status values followed by one value per chunk
            int[] tileData = LeveldbLib.dz(coordsArray, chunksToCalc.size());
            // If the result is missing, has the wrong length, or either leading value is non-zero,
            // the worker is cleared with no marking, callback or redraw. The new chunks stay
            // cached unmarked, so update will not request them again until a forced update.
            if (tileData == null || tileData.length != chunksToCalc.size() + 2 || tileData[0] != 0 || tileData[1] != 0) {
                this.worker = null;
                return;
            }

            boolean isError = false;
            for (int i = 0; i < chunksToCalc.size(); ++i) {
                Chunk chunk = chunksToCalc.get(i);
                // A value of 0 makes a chunk both marked and visible, since 0 is below 10. Any
                // marked chunk sets isError.
                chunk.marked = tileData[i + 2] == 0;
                isError = isError || chunk.marked;
                chunk.visible = tileData[i + 2] < 10;
            }
            if (callback != null)
                callback.onTilesReady(msgError, isError, buildMarkerText(msgError, markerX, markerZ, rotated, sizeX, sizeZ));
            invalidator.invalidate();
            this.worker = null;
        }

        // block coordinate to chunk coordinate, rounding towards negative infinity
        public final int toTile(int coord) {
            // Examples: 17 gives 1, -1 gives -1, -16 gives -1, and -17 gives -2.
            return coord >= 0 ? coord / 16 : (coord + 1) / 16 - 1;
        }

        /**
         * Lists each marked, visible chunk overlapping the footprint as its centre block; for
         * example, tile (2,-1) becomes "40.-.-8". A newline follows each entry except the last
         * chunk of the whole cache. With allowMsg false the result is empty.
         */
        public final synchronized String buildMarkerText(boolean allowMsg, int markerX, int markerZ, boolean rotated, int sizeX, int sizeZ) {
            StringBuilder text = new StringBuilder();
            if (allowMsg) {
                int minX = toTile(markerX);
                int maxX = toTile(markerX + (rotated ? sizeZ : sizeX));
                int minZ = toTile(markerZ);
                int maxZ = toTile(markerZ + (rotated ? sizeX : sizeZ));
                for (Chunk c : this.chunks) {
                    if (c.marked && c.visible) {
                        if (c.tileX >= minX && c.tileX <= maxX && c.tileZ >= minZ && c.tileZ <= maxZ) {
                            text.append(c.tileX * 16 + 8).append(".-.").append(c.tileZ * 16 + 8);
                            if (!this.chunks.get(this.chunks.size() - 1).equals(c)) {
                                text.append("\n");
                            }
                        }
                    }
                }
            }
            return text.toString();
        }

        /**
         * Uses the same footprint test as buildMarkerText but stops at the first match.
         */
        public boolean hasChunkIn(int markerX, int markerZ, boolean rotated, int sizeX, int sizeZ) {
            int minX = toTile(markerX);
            int maxX = toTile(markerX + (rotated ? sizeZ : sizeX));
            int minZ = toTile(markerZ);
            int maxZ = toTile(markerZ + (rotated ? sizeX : sizeZ));
            for (Chunk c : this.chunks) {
                if (c.marked && c.visible) {
                    if (c.tileX >= minX && c.tileX <= maxX && c.tileZ >= minZ && c.tileZ <= maxZ) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void drawChunks(Canvas canvas, Rect scratch, Paint g1, Paint g2,
                               float cellSize, float sw, int markerX, int markerZ,
                               boolean rotated, int sizeX, int sizeZ) {
            int minX = toTile(markerX);
            int maxX = toTile(markerX + (rotated ? sizeZ : sizeX));
            int minZ = toTile(markerZ);
            int maxZ = toTile(markerZ + (rotated ? sizeX : sizeZ));
            for (Chunk chunk : this.chunks) {
                if (chunk.marked && chunk.visible) {
                    if (chunk.tileX >= minX && chunk.tileX <= maxX && chunk.tileZ >= minZ && chunk.tileZ <= maxZ) {
                        // The parity of |tileX| minus |tileZ| picks the gray, giving a
                        // checkerboard: tile (1,1) uses g1 and tile (1,0) uses g2.
                        chunk.draw(canvas, scratch, (Math.abs(chunk.tileX) - Math.abs(chunk.tileZ)) % 2 == 0 ? g1 : g2, cellSize, sw);
                    }
                }
            }
        }

        public interface Invalidator {
            void invalidate();
        }

        /**
         * Synchronized on the shared cache together with buildMarkerText.
         */
        public synchronized void update(Activity activity, MapListener callback, boolean force, boolean msgError,
                           int markerX, int markerZ, boolean rotated, int sizeX, int sizeZ,
                           int corrX, int corrZ, Invalidator invalidator) {
            // force empties the cache even while a worker runs; in that case the early return
            // below then skips loading.
            if (force) this.chunks.clear();
            if (this.worker != null) return;
            List<Chunk> chunksToCalc = new ArrayList<>();
            int minX = toTile(markerX);
            int maxX = toTile(markerX + (rotated ? sizeZ : sizeX));
            int minZ = toTile(markerZ);
            int maxZ = toTile(markerZ + (rotated ? sizeX : sizeZ));
            // Each tile in the footprint range is found by a linear scan of the cache, so the cost
            // grows with cache size times tile count.
            for (int i = minX; i <= maxX; ++i) {
                for (int j = minZ; j <= maxZ; ++j) {
                    Chunk cached = null;
                    for (Chunk chunk : this.chunks) {
                        if (chunk.tileX == i && chunk.tileZ == j) {
                            cached = chunk;
                            break;
                        }
                    }
                    if (cached != null) {
                        cached.updateScreenPos(corrX, corrZ);
                    } else {
                        Chunk c = new Chunk(i, j, corrX, corrZ);
                        chunksToCalc.add(c);
                        this.chunks.add(c);
                    }
                }
            }
            // New chunks are handed to a worker thread. When every tile is already cached, the
            // listener is told at once on this thread, with hasChunkIn as the error flag.
            if (chunksToCalc.size() != 0) {
                this.worker = new Thread(() -> computeTiles(chunksToCalc, callback, msgError,
                        markerX, markerZ, rotated, sizeX, sizeZ, invalidator));
                this.worker.start();
            } else if (this.chunks.size() != 0 && callback != null) {
                callback.onTilesReady(msgError, hasChunkIn(markerX, markerZ, rotated, sizeX, sizeZ),
                        buildMarkerText(msgError, markerX, markerZ, rotated, sizeX, sizeZ));
            }
            this.built = true;
        }
    }
}
