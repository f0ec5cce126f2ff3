// Stand-in for the app's server (placeholder)
package stubserver;
final class Misc { Misc(Server s) {} }
