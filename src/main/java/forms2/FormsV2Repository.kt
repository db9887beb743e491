/*
 * Holds the forms API and its mapper together, and SubmitFormFlow reaches the API through it.
 */
package forms2

import formsapi.FormsV2Api
import mappers.FormsV2Mapper

class FormsV2Repository(
  val api: FormsV2Api,
  val mapper: FormsV2Mapper
)
