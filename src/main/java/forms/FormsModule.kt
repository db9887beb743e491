package forms

/** Dagger module whose forms API provider body FormsApiFactory (kind 2) inlines. */
class FormsModule
