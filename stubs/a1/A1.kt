// Stand-in for an obfuscated navigation-runtime internal (a saved back-stack entry state) that
// app.screens.NavStateCallback casts to; it has no public counterpart. Called members only.
package a1

class i_2
