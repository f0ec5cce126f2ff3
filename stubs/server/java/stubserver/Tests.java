// Stand-in for the app's server (placeholder)
package stubserver;
final class Tests { Tests(Server s) {} }
