// Stand-in for an unavailable divider-decoration library: builds an ItemDecoration that leaves a gap
// of the given dimension below every row but the last and paints that gap in the given colour.
package divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecorationBuilder {
    private final Context context;
    private int sizeRes;
    private int colorRes;

    public DividerDecorationBuilder(Context context) {
        this.context = context;
    }

    public DividerDecorationBuilder size(@DimenRes int sizeRes) {
        this.sizeRes = sizeRes;
        return this;
    }

    public DividerDecorationBuilder color(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    @SuppressWarnings("deprecation")
    public RecyclerView.ItemDecoration build() {
        int size = sizeRes == 0 ? 0 : context.getResources().getDimensionPixelSize(sizeRes);
        int color = colorRes == 0 ? 0 : context.getResources().getColor(colorRes);
        return new Divider(size, color);
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final int size;
        private final Paint paint = new Paint();

        Divider(int size, int color) {
            this.size = size;
            paint.setColor(color);
        }

        private boolean hasGap(View child, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(child);
            return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, hasGap(view, parent, state) ? size : 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!hasGap(child, parent, state)) continue;
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                        + Math.round(child.getTranslationY());
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}
