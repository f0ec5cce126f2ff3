// Stand-in for the app's server (placeholder)
package stubserver;
final class Courses { Courses(Server s) {} }
