// Stand-in for the app's server (placeholder)
package stubserver;
final class Pay { Pay(Server s) {} }
