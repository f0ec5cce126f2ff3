// Stand-in for the app's server (placeholder)
package stubserver;
final class Forum { Forum(Server s) {} }
