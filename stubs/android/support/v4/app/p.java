package android.support.v4.app;

/**
 * Stand-in for the minified support library's FragmentPagerAdapter (p): a = getCount, a(int) = getItem.
 */
public abstract class p extends FragmentPagerAdapter
{
	public p(FragmentManager fm) { super(fm); }

	public abstract int a();

	public abstract Fragment a(int index);

	@Override
	public final int getCount() { return a(); }

	@Override
	public final Fragment getItem(int index) { return a(index); }
}
