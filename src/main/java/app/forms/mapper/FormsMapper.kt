package app.forms.mapper

/**
 * Handed to the form resources with the API; the resources map the forms themselves.
 */
class FormsMapper
