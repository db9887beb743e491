package mappers

/** Only tells one RetrofitApiProvider constructor from another. */
class TertiaryMapper
