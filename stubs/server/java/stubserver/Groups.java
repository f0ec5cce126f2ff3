// Stand-in for the app's server (placeholder)
package stubserver;
final class Groups { Groups(Server s) {} }
