/*
 * Answers a yes/no question for each kind of div data, and returns true for every kind except
 * grids, which get a full placement check. The grid check places items the way a packed grid does:
 * it keeps, for each column, how many more rows are still taken below the current row. The check
 * fails when an item would run past the column count or land on an occupied cell. It also fails
 * when a grid that is match-parent on an axis has only wrap-size children on that axis, and when
 * the placed items leave the columns with uneven bottoms.
 */
package unnamed;

import java.util.Iterator;

public class BooleanDivVisitor extends BaseDivVisitor<Boolean> {
  @Override
  public Boolean visit(TextData textData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(ImageData imageData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(GifData gifData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(SeparatorData separatorData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(ContainerData containerData, ExpressionResolver expressionResolver) {
    return true;
  }

  /**
   * Unboxes whatever the base resolve yields for this div, so a null result would throw here.
   */
  public boolean resolveBoolean(Div div, ExpressionResolver expressionResolver) {
    return this.resolve( div, expressionResolver );
  }

  @Override
  public Boolean visit(CustomData customData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(AudioData audioData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(GalleryData galleryData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(PagerData pagerData, ExpressionResolver expressionResolver) {
    return true;
  }

  /**
   * Example with two columns. A has rowSpan 2 and goes to column 0, giving [2,0]. B goes to column
   * 1, giving [2,1]. C finds the minimum 1 at column 1, so every count drops by 1 to [1,0], and C
   * then fills column 1 to make [1,1]. The ends are equal, so the result is true. Without C the
   * end state is [2,1], which is uneven, and the result is false.
   */
  @Override
  public Boolean visit(GridData gridData, ExpressionResolver expressionResolver) {
    // The column count is evaluated once. It sizes the occupancy array, which has one slot per
    // column.
    int columnsCount = ((Number) gridData.columnCount.evaluate( expressionResolver )).intValue();
    int[] columnsStack = new int[columnsCount];
    int verticalFully = 0;
    int horizontalFully = 0;
    Iterator<Div> iterator = gridData.items.iterator();

    while(iterator.hasNext()){
      Div gridItem = iterator.next();
      // prevRow is the smallest remaining occupancy, that is, how far the cursor must move down
      // before some column is free. An empty array yields null, and the step becomes 0.
      Integer minRow = ArrayUtils.minOrNull(columnsStack);
      int prevRow = minRow == null? 0 : minRow;
      // The next item goes in the first column with the fewest rows still occupied.
      int col = ArrayUtils.indexOf(columnsStack, prevRow);

      // Moving the cursor down by prevRow shortens the remaining span of every column. The clamp
      // at 0 keeps columns that are already free at zero.
      for(int i = 0; i < columnsCount; i++){
        columnsStack[i] = Math.max( 0, columnsStack[i] - prevRow );
      }

      GridItemProps props = gridItem.getProps();
      Expression<Integer> columnSpanExpr = props.getColumnSpan();
      Integer columnSpan;
      int span;
      // A missing column span expression, or one that evaluates to null, means a span of 1. The
      // row span below uses the same rule.
      if(columnSpanExpr == null || (columnSpan = columnSpanExpr.evaluate( expressionResolver )) == null){
        span = 1;
      }else span = columnSpan.intValue();

      Expression<Integer> rowSpanExpr = props.getRowSpan();
      Integer rowSpanValue;
      int rowSpan = 1;
      if(rowSpanExpr != null && (rowSpanValue = rowSpanExpr.evaluate( expressionResolver )) != null){
        rowSpan = rowSpanValue.intValue();
      }

      // An item that starts at col must end inside the grid. For example, with 3 columns an item
      // at col 2 with span 2 reaches 4, which is more than 3, so the check fails.
      if(span + col > columnsCount){
        return false;
      }else{
        int j = col;
        int end = col + span;
        while(j < end){
          // A spanned column that is still occupied means overlap, for example with a row-spanning
          // item placed earlier in the next column.
          if(columnsStack[j] > 0){
            return false;
          }
          // Each claimed column records the item's row span as its new occupancy.
          columnsStack[j++] = rowSpan;
        }
      }

      // Wrap-size children are counted per axis for the match-parent checks after the loop.
      if(props.getWidth() instanceof Size.Wrap){
        horizontalFully++;
      }

      if(props.getHeight() instanceof Size.Wrap){
        verticalFully++;
      }
    }

    // With no items, both counts equal the item count of 0, so an empty grid that is match-parent
    // on either axis also returns false.
    if(!(gridData.getWidth() instanceof Size.MatchParent) || horizontalFully != gridData.items.size()){
      if(!(gridData.getHeight() instanceof Size.MatchParent) || verticalFully != gridData.items.size()){
        boolean noGaps = true;
        int i = 0, len = columnsStack.length;
        // Every column must end at the same occupancy as the tallest one. The maximum is
        // recomputed on each pass, but the array does not change inside this loop.
        while(i < len){
          if(columnsStack[i++] != ArrayUtils.max( columnsStack )){
            noGaps = false;
            break;
          }
        }
        return noGaps;
      }else return false;
    }else return false;
  }

  @Override
  public Boolean visit(TabsData tabsData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(StateData stateData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(SliderData sliderData, ExpressionResolver expressionResolver) {
    return true;
  }

  @Override
  public Boolean visit(VideoData videoData, ExpressionResolver expressionResolver) {
    return true;
  }
}
