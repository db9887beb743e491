package classes

/** Created by app.di.RetrofitApiProvider; its calls come with the code that makes them. */
interface ClassesAPI
