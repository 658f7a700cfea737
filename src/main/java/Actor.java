/**
 * Empty class: it declares no fields and no methods.
 */
class Actor {
}
