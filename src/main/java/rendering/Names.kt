// Names the merged classes use for Lottie: each points at the real class.
package rendering

typealias AnimatedRenderable = app.render.AnimatedDrawable
