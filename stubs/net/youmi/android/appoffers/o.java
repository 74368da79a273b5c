// Stand-in for the Youmi offers SDK's internals: the offers shared in the package.
package net.youmi.android.appoffers;

class o {
	static bn a;
}
