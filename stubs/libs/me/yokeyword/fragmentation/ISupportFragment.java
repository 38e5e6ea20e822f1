// Stand-in for Fragmentation's ISupportFragment: marks a fragment that SupportActivity can load, show and find.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
