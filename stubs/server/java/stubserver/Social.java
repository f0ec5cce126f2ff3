// Stand-in for the app's server (placeholder)
package stubserver;
final class Social { Social(Server s) {} }
