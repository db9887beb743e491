package app.forms.mapper

import javax.inject.Inject

/**
 * Handed to the form resources with the API; the resources map the forms themselves.
 */
class FormsMapper @Inject constructor()
