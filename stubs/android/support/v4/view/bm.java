package android.support.v4.view;

/**
 * Stand-in for the minified support library's ViewPager.OnPageChangeListener (bm): a(int) =
 * onPageSelected, a(int, float) = onPageScrolled, b = onPageScrollStateChanged.
 */
public interface bm extends ViewPager.OnPageChangeListener
{
	void a(int position);

	void a(int position, float offset);

	void b(int state);

	@Override
	default void onPageSelected(int position) { a(position); }

	@Override
	default void onPageScrolled(int position, float offset, int offsetPixels) { a(position, offset); }

	@Override
	default void onPageScrollStateChanged(int state) { b(state); }
}
