/*
 * Wraps ViewPager so swiping between pages can be switched off at runtime with setNoScroll. While
 * the flag is set, the pager neither intercepts nor consumes touches, leaving them to its
 * children, and page changes made in code still go through.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class noScrollViewPager extends ViewPager {
        /**
         * False by default, so the pager swipes normally until setNoScroll(true).
         */
        private boolean noScroll = false;
        public noScrollViewPager(Context context) {
            super(context);
        }
        public noScrollViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            /* 禁止滑动时不处理触摸事件 */
            if (noScroll)
                return false;
            else
                return super.onTouchEvent(ev);
        }
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            /* 禁止滑动时返回false，不再拦截子View的事件，事件就可以传递到子View中。 */
            if (noScroll) {
                // Lets the parent views intercept this gesture again, since the pager itself
                // declines it.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            else
                return super.onInterceptTouchEvent(ev);
        }
        public void setNoScroll(boolean noScroll) {
            this.noScroll = noScroll;
        }
        @Override
        public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
        }
        /**
         * Page changes made in code bypass the noScroll flag.
         */
        @Override
        public void setCurrentItem(int item) {
            super.setCurrentItem(item);
        }
        @Override
        public void setCurrentItem(int item, boolean smoothScroll) {
            super.setCurrentItem(item, smoothScroll);
        }
    }
